package dorladex.eps;

import java.awt.TextField;

import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

/**
 * A page for entering the NDS context and tree.
 */

public final class BSCIntNWNDSPage 
	extends GBRelativePage {
	private TextField ndsContextTF;
	private TextField ndsTreeTF;

	/**
	 * Override from Page class.
	 */
	public void generateConfiguration() {

		String pname = getClass().getName();
		server.addSummaryHeader(
			0,
			"NetWare NDS Settings",
			pname
		);

		String val = ndsContextTF.getText();
		server.set("netware.nds.context", val);
		// The returned ref links the summary line to the field, so the summary can focus it.
		int ref = server.addSummaryValue(
			1,
			"NDS Context", 
			val,
			pname);
		server.addFocusAction(ref, ndsContextTF);

		val = ndsTreeTF.getText();
		server.set("netware.nds.tree", val);
		ref = server.addSummaryValue(
			1,
			"NDS Tree", 
			val,
			pname);
		server.addFocusAction(ref, ndsTreeTF);
	}

	/**
	 * Override from Page class.
	 */
	public String getDisplayName() {
		return "NetWare NDS Setup";
	}

	/**
	 * Override from Page class.
	 * Lay out the NDS context and tree fields....
	 */
	public void layoutPage() {

		String prodName = server.getProductName();

		ndsContextTF = new TextField(40);
		ndsTreeTF = new TextField(40);

		// The prompt gets 2 pixels below it; the label/field rows that follow get none.
		c.insets.left = 0;
		c.insets.bottom =2;
		
		addLinePrompt(new StringBuffer("Enter the <NDS|NetWare Directory Services (NDS)> context and tree if you want\nthis ")
			.append(prodName).append(" to use ")
			.append("NDS. Click on the Next button below to continue.").toString(), 0);

		c.insets.bottom = 0;

		addLeftPrompt("<NDSContext|NDS Context>:");
		addRightComponent(ndsContextTF);
		
		addLeftPrompt("<NDSTree|NDS Tree>:");
		addRightComponent(ndsTreeTF);
	}

	/**
	 * Override from Page class.
	 * Upon leaving the NDS page, decide where to go;
	 * if LM OS/2 page info was enabled, then show that next, if
	 * LAT page info was enabled, then show that next,
	 * otherwise go to the last page...
	 */
	public Page nextPage() {
		// Same order as the license page: LM first, then LAT, then the final page.
		boolean lmProto  = server.getItemFromDatabase("BSCIntLMPage").equals("Enabled");
		boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");


		if (lmProto)
			return super.getPage("BSCIntLMPage");
		
		if (latProto)
			return super.getPage("BSCIntLATPage");
		
		return super.getPage("dorladex.FinalIntPage");
	}

	/**
	 * Override from Page class.
	 */
	public void setDefaults() {
		ndsContextTF.setText((String)server.get("netware.nds.context"));
		ndsTreeTF.setText((String)server.get("netware.nds.tree"));
	}

	/**
	 * Override from Page class.
	 * Validate the NDS context and tree inputs....
	 */
	public boolean validateInputs() {
		// The context is checked before the tree. The first failure focuses its field and stops.
		if (!server.getTypeSpec("netware.nds.context").check(ndsContextTF)) {
			TypeSpec.DisplayErrorDialog(window, "NDS context");
			ndsContextTF.requestFocus();
			ndsContextTF.selectAll();
			return false;
		}

		if (!server.getTypeSpec("netware.nds.tree").check(ndsTreeTF)) {
			TypeSpec.DisplayErrorDialog(window, "NDS tree");
			ndsTreeTF.requestFocus();
			ndsTreeTF.selectAll();
			return false;
		}
		return true;
	}

}

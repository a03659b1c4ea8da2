/*
 * Wizard page shown for AppleTalk in the basic setup. It only displays a notice: it writes no
 * configuration, sets no defaults and always accepts its inputs. Its one decision is which page
 * comes next.
 */
package dorladex.eps;

import java.awt.Rectangle;

import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

public final class BSCIntATPage extends GBGridPage {

	public void generateConfiguration() {

	}
	
	public String getDisplayName() {
		return "AppleTalk Setup";
	}

	public void layoutPage() {
		LinkLabel mainPrompt =
			new LinkLabel("The AppleTalk protocol requires no further setup, but it " +
						  "has been enabled.\nPlease use the Next button below to continue.",
						  10, 10, 0);
		setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
	}

	public void setDefaults() { }

	/**
	 * Entries come from BSCIntGeneralPage.nextPage. The protocols after AppleTalk are tested in
	 * the same order as the general page.
	 */
	public Page nextPage() {
		// Each flag is true only when that protocol page's database entry is exactly "Enabled".
		boolean nwProto =
			server.getItemFromDatabase("BSCIntNWPage")
				.equals("Enabled");
		boolean lmProto =
			server.getItemFromDatabase("BSCIntLMPage")
				.equals("Enabled");
		boolean latProto =
			server.getItemFromDatabase("BSCIntLATPage")
				.equals("Enabled");

		// The first enabled protocol wins. For example, if NetWare is off and LAN Manager and LAT
		// are both on, the result is BSCIntLMPage. If none is on, the wizard goes to the final
		// page.
		if (nwProto)
			return super.getPage("BSCIntNWPage");
		else if (lmProto)
			return super.getPage("BSCIntLMPage");
		else if (latProto)
			return super.getPage("BSCIntLATPage");
		else
			return super.getPage("dorladex.FinalIntPage");
	}

	public boolean validateInputs() {
		return true;
	}
}

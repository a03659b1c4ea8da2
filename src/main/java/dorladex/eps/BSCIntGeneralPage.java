/*
 * Wizard page that collects the server name and chooses which network protocols (TCP/IP,
 * AppleTalk, NetWare, LAN Manager, LAT) to enable. layoutPage must run first. It creates the
 * controls and caches hasAT/hasLM from the EPSServer, and those flags decide whether the AppleTalk
 * and LAN Manager checkboxes exist at all. setDefaults loads the controls from server settings,
 * and validateInputs requires a valid name and at least one protocol. generateConfiguration writes
 * "Enabled"/"Disabled" settings plus summary lines. nextPage records each protocol's choice in the
 * server database, keyed by the name of that protocol's setup page, then moves to the first
 * enabled protocol's page.
 */
package dorladex.eps;

import java.awt.GridBagConstraints;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

public final class BSCIntGeneralPage extends GBRelativePage {
	private TextField nameTF;
	private JMCheckbox ipCB, atCB, latCB, lmCB, nwCB;
	/**
	 * Set in layoutPage from the server's capabilities; when a flag is false its checkbox is never
	 * created and stays null, so every later use of atCB or lmCB is guarded by the flag.
	 */
	private boolean hasAT, hasLM;

	public void generateConfiguration() {
		String pageName = getClass().getName();
		server.addSummaryHeader(0, "General Settings", pageName);

		// name
		int ref = server.setWithSummary(1, "Server Name", "server.name",
										nameTF.getText(), pageName);
		// Links the summary entry returned by setWithSummary to the name field through
		// addFocusAction.
		server.addFocusAction(ref, this.nameTF);

		server.addSummaryHeader(1, "Protocols", pageName);
		
		// ip
		String val = (this.ipCB.getState() ? "Enabled" : "Disabled");
		server.set("ip.protocol", val);
		server.addSummaryValue(2, "TCP/IP", val, pageName);
		
		// appletalk
		if (this.hasAT) {
			// Reached only when AppleTalk is supported, because atCB is null otherwise; an
			// unsupported protocol gets neither a setting nor a summary line.
			val = (this.atCB.getState() ? "Enabled" : "Disabled");
			server.set("appletalk.protocol", val);
			server.addSummaryValue(2, "AppleTalk", val, pageName);
		}
		
		// netware
		val = (this.nwCB.getState() ? "Enabled" : "Disabled");
		server.set("netware.protocol", val);
		server.addSummaryValue(2, "NetWare", val, pageName);
		
		// lanmanager
		if (this.hasLM) {
			// Same guard as AppleTalk: lmCB exists only when hasLM is true.
			val = (this.lmCB.getState() ? "Enabled" : "Disabled");
			server.set("lanmanager.protocol", val);
			server.addSummaryValue(2, "LAN Manager", val, pageName);
		}
		
		// lat
		val = (this.latCB.getState() ? "Enabled" : "Disabled");
		server.set("lat.protocol", val);
		server.addSummaryValue(2, "LAT", val, pageName);
	}

	public String getDisplayName() {
		return "Server Name/Protocol Setup";
	}

	public void layoutPage() {
		String prodName = server.getProductName();
		
		// name
		this.nameTF = new TextField(20);
		
		// protocols
		this.ipCB = new JMCheckbox("<TCPIP|TCP/IP>");
		// The capability queries need the server to be an EPSServer; any other server type makes
		// this cast throw ClassCastException.
		this.hasAT = ((EPSServer)server).hasAppleTalk();
		this.hasLM = ((EPSServer)server).hasLanManager();
		if (this.hasAT) this.atCB = new JMCheckbox("<AppleTalk|AppleTalk>");
		this.nwCB = new JMCheckbox("<Netware|NetWare>");
		if (this.hasLM) this.lmCB = new JMCheckbox("<LanManager|LanManager>");
		this.latCB = new JMCheckbox("<LAT|LAT>");
		
		// Vertical padding in the shared constraints applies to every line added after this point.
		this.c.ipady = 2;

		// name
		addLinePrompt("Enter a <ServerName|name> for this " + prodName + ":",
					  GridBagConstraints.CENTER);
		addLineComponent(this.nameTF, GridBagConstraints.WEST);
		
		// protocols
		addLinePrompt("Select which protocols you want this "+prodName+" to use:",
					  GridBagConstraints.CENTER);
		addLineComponent(this.ipCB, GridBagConstraints.WEST);
		if (this.hasAT) addLineComponent(this.atCB, GridBagConstraints.WEST);
		addLineComponent(this.nwCB, GridBagConstraints.WEST);
		if (this.hasLM) addLineComponent(this.lmCB, GridBagConstraints.WEST);
		addLineComponent(this.latCB, GridBagConstraints.WEST);

		// next instructions
		addLinePrompt("Click the Next button below to continue.",
					  GridBagConstraints.CENTER);
	}
	
	public Page nextPage() {
		// Each protocol's state is stored under the name of the page that configures it;
		// BSCIntIPPage and BSCIntLMPage read these keys to choose their own next page, and
		// unsupported protocols are stored as "Disabled".
		server.addItemToDatabase("BSCIntIPPage",
							 	 (this.ipCB.getState() ? "Enabled" : "Disabled"));
		server.addItemToDatabase("BSCIntATPage",
							 	 (this.hasAT && this.atCB.getState() ? "Enabled" : "Disabled"));
		server.addItemToDatabase("BSCIntNWPage",
							 	 (this.nwCB.getState() ? "Enabled" : "Disabled"));
		server.addItemToDatabase("BSCIntLATPage",
							 	 (this.latCB.getState() ? "Enabled" : "Disabled"));
		server.addItemToDatabase("BSCIntLMPage",
							 	 (this.hasLM && this.lmCB.getState() ? "Enabled" : "Disabled"));
		
		// Pages follow the fixed order IP, AppleTalk, NetWare, LAN Manager, LAT; e.g. with only
		// NetWare and LAT checked this returns BSCIntNWPage, and with nothing checked it returns
		// the final page.
		if (this.ipCB.getState())
			return super.getPage("BSCIntIPPage");
		else if (this.hasAT && this.atCB.getState())
			return super.getPage("BSCIntATPage");
		else if (this.nwCB.getState())
			return super.getPage("BSCIntNWPage");
		else if (this.hasLM && this.lmCB.getState())
			return super.getPage("BSCIntLMPage");
		else if (this.latCB.getState())
			return super.getPage("BSCIntLATPage");
		else
			return super.getPage("dorladex.FinalIntPage");
	}

	/**
	 * A checkbox is checked only when its stored value equals "Enabled" exactly, so "Disabled" or
	 * any other text leaves it unchecked; the AppleTalk and LAN Manager settings are read only
	 * when those checkboxes exist.
	 */
	public void setDefaults() {
		// name
		this.nameTF.setText((String)server.get("server.name"));
		
		// protocols
		this.ipCB.setState(((String)server.get("ip.protocol"))
							.equals("Enabled"));
		if (this.hasAT)
			this.atCB.setState(((String)server.get("appletalk.protocol"))
							   .equals("Enabled"));
		if (this.hasLM)
			this.lmCB.setState(((String)server.get("lanmanager.protocol"))
							   .equals("Enabled"));
		this.latCB.setState(((String)server.get("lat.protocol"))
							.equals("Enabled"));
		this.nwCB.setState(((String)server.get("netware.protocol"))
							.equals("Enabled"));
	}
	
	/**
	 * The name is checked before the protocols; on a bad name the error dialog is shown, then the
	 * field is focused and its text selected so it can be retyped.
	 */
	public boolean validateInputs() {
		// name
		if (! server.getTypeSpec("server.name").check(this.nameTF)) {
			TypeSpec.DisplayErrorDialog(this.window, "server name");
			this.nameTF.requestFocus();
			this.nameTF.selectAll();
			return false;
		}
		
		// protocols
		if (!this.ipCB.getState()
			&& !this.nwCB.getState()
			&& !(this.hasAT && this.atCB.getState())
			&& !this.latCB.getState()
			&& !(this.hasLM && this.lmCB.getState())
		) {
			// Missing AppleTalk or LAN Manager support counts as unchecked in the test above, so
			// this report appears when none of the existing checkboxes is checked.
			ButtonDialog.Report(
				this.script.getScriptWindow(),
				"No protocols selected",
				"You should select at least one protocol!"
			);
			return false;
		}

		return true;
	}
}

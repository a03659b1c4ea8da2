package dorladex.eps;

import java.awt.Event;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

public final class BSCIntIPPage extends GBRelativePage {
	private IPAddressEntryField ipAddrEF, netMaskEF, gatewayEF,
								nameServerEF;
	private TextField domainTF;
	/**
	 * nameServerNoneCB, domainNoneCB and domainTF are created together with nameServerEF and are
	 * null whenever it is null.
	 */
	private JMCheckbox gatewayNoneCB, nameServerNoneCB, domainNoneCB;

	public void generateConfiguration() {
		String pageName = getClass().getName();
		server.addSummaryHeader(0, "TCP/IP Setup", pageName);
		
		// ip address
		String val = this.ipAddrEF.getText();
		server.set("ip.address", val);
		int ref = server.addSummaryValue(1, "IP Address", val, pageName);
		server.addFocusAction(ref, this.ipAddrEF);

		// subnet mask
		val = this.netMaskEF.getText();
		server.set("ip.subnet", val);
		ref = server.addSummaryValue(1, "Subnetwork Mask", val, pageName);
		server.addFocusAction(ref, this.netMaskEF);

		// default gateway
		val = this.gatewayEF.getText();
		if (this.gatewayNoneCB.getState() || val.equals("0.0.0.0")) {
			server.set("ip.gateway", "0.0.0.0");
			ref = server.addSummaryValue(1, "IP Gateway", "None", pageName);
		}
		else {
			server.set("ip.gateway", val);
			ref = server.addSummaryValue(1, "IP Gateway", val, pageName);
		}
		server.addFocusAction(ref, this.gatewayEF);

		// name server
		if (this.nameServerEF != null) {
			val = this.nameServerEF.getText();
			if (this.nameServerNoneCB.getState() || val.equals("0.0.0.0")) {
				server.set("ip.nameserver", "0.0.0.0");
				ref = server.addSummaryValue(1, "Name Server", "None", pageName);
			}
			else {
				server.set("ip.nameserver", val);
				ref = server.addSummaryValue(1, "Name Server", val, pageName);
			}

			// domain name
			val = this.domainTF.getText();
			// An empty domain or a checked box stores lowercase "none", which setDefaults matches
			// case-insensitively when reloading.
			if (this.domainNoneCB.getState() || val.length() == 0) {
				server.set("ip.domain", "none");
				ref = server.addSummaryValue(1, "Domain Name", "None", pageName);
			}
			else {
				server.set("ip.domain", val);
				ref = server.addSummaryValue(1, "Domain Name", val, pageName);
			}
		}
	}

	public String getDisplayName() {
		return "TCP/IP Setup";
	}

	public void handleUserAction(Event evt) {
		if (evt.id == Event.ACTION_EVENT) {
			if (evt.target == this.gatewayNoneCB) {
				// For a checkbox action event, evt.arg carries the new checked state as a Boolean;
				// checking "None" disables the matching field.
				boolean newState = ((Boolean)evt.arg).booleanValue();
				this.gatewayEF.setEnabled(!newState);
			}
			else if (this.nameServerEF != null) {
				if (evt.target == this.nameServerNoneCB) {
					boolean newState = ((Boolean)evt.arg).booleanValue();
					this.nameServerEF.setEnabled(!newState);
				}
				else if (evt.target == this.domainNoneCB) {
					boolean newState = ((Boolean)evt.arg).booleanValue();
					this.domainTF.setEnabled(!newState);
				}
			}
		}
	}

	public void layoutPage() {
		String prodName = server.getProductName();
		LinkLabel mainPrompt;
		// The prompt mentions name server and domain only when the fields below will be created,
		// using the same hasOutgoing test.
		if (((EPSServer)server).hasOutgoing())
			mainPrompt =
				new LinkLabel("Your " + prodName + " is already configured for " +
						    "TCP/IP access. You may change the IP address,\n" +
						    "subnetwork mask, gateway, name server, and/or " +
						    "domain name below. After\n" +
						    "making any changes, click on the Next button below to continue.",
						    10, 20, 0);
		else
			mainPrompt =
				new LinkLabel("Your " + prodName + " is already configured for " +
						    "TCP/IP access. You may change the IP address,\n" +
						    "subnetwork mask, and/or gateway below. After making " +
						    "any changes, click on\n" +
						    "the Next button below to continue.",
						    10, 20, 0);

		this.gatewayEF = new IPAddressEntryField();
		this.gatewayNoneCB = new JMCheckbox("None");
		
		this.ipAddrEF = new IPAddressEntryField();
		this.netMaskEF = new IPAddressEntryField();
		if (((EPSServer)server).hasOutgoing()) {
			this.nameServerEF = new IPAddressEntryField();
			this.nameServerNoneCB = new JMCheckbox("None");
			this.domainTF = new TextField(35);
			this.domainNoneCB = new JMCheckbox("None");
		}
		else
			this.nameServerEF = null;

		addLinePrompt(mainPrompt);
		
		addLeftPrompt("Change the <IPAddress|IP address>:");
		addRightComponent(this.ipAddrEF);
		
		addLeftPrompt("Change the <SubnetMask|Subnetwork mask>:");
		addRightComponent(this.netMaskEF);
		
		addLeftPrompt("Change the <IPGateway|IP gateway>:");
		addCenterComponent(this.gatewayEF);
		addRightComponent(this.gatewayNoneCB);
		
		if (this.nameServerEF != null) {
			addLeftPrompt("Change the <IPNameserver|name server>:");
			addCenterComponent(this.nameServerEF);
			addRightComponent(this.nameServerNoneCB);

			addLeftPrompt("Change the <IPDomain|domain name>:");
			addCenterComponent(this.domainTF);
			addRightComponent(this.domainNoneCB);
		}
	}
	
	public Page nextPage() {
		// Reads the values stored by BSCIntGeneralPage.nextPage, so that method must have run
		// first or these lookups may find nothing; TCP/IP itself is skipped because this is its
		// page, and the remaining order matches the general page.
		boolean atProto =
			server.getItemFromDatabase("BSCIntATPage")
				.equals("Enabled");
		boolean nwProto =
			server.getItemFromDatabase("BSCIntNWPage")
				.equals("Enabled");
		boolean lmProto =
			server.getItemFromDatabase("BSCIntLMPage")
				.equals("Enabled");
		boolean latProto =
			server.getItemFromDatabase("BSCIntLATPage")
				.equals("Enabled");

		if (atProto)
			return super.getPage("BSCIntATPage");
		else if (nwProto)
			return super.getPage("BSCIntNWPage");
		else if (lmProto)
			return super.getPage("BSCIntLMPage");
		else if (latProto)
			return super.getPage("BSCIntLATPage");
		else
			return super.getPage("dorladex.FinalIntPage");
	}

	public void setDefaults() {
		this.ipAddrEF.setText((String)server.get("ip.address"));
		this.netMaskEF.setText((String)server.get("ip.subnet"));
		
		String current = (String)server.get("ip.gateway");
		if (current.equals("0.0.0.0")) {
			this.gatewayEF.setEnabled(false);
			this.gatewayNoneCB.setState(true);
		}
		else
			this.gatewayEF.setText(current);
		if (this.nameServerEF != null) {
			current = (String)server.get("ip.nameserver");
			if (current.equals("0.0.0.0")) {
				this.nameServerEF.setEnabled(false);
				this.nameServerNoneCB.setState(true);
			}
			else
				this.nameServerEF.setText(current);
			current = (String)server.get("ip.domain");
			// Matches "none" in any case, so "None" or "NONE" also check the box.
			if (current.equalsIgnoreCase("none")) {
				this.domainTF.setEnabled(false);
				this.domainNoneCB.setState(true);
			}
			else
				this.domainTF.setText(current);
		}
	}
	
	/**
	 * Fields are checked in on-screen order and the first failure stops validation; a field whose
	 * "None" box is checked skips its type check entirely.
	 */
	public boolean validateInputs() {
		if (! server.getTypeSpec("ip.address").check(this.ipAddrEF)) {
			TypeSpec.DisplayErrorDialog(this.window, "IP address");
			this.ipAddrEF.requestFocus();
			return false;
		}
		if (! server.getTypeSpec("ip.subnet").check(this.netMaskEF)) {
			TypeSpec.DisplayErrorDialog(this.window, "IP subnetwork mask");
			this.netMaskEF.requestFocus();
			return false;
		}
		if (! this.gatewayNoneCB.getState()
			&& ! server.getTypeSpec("ip.gateway").check(this.gatewayEF)) {
			TypeSpec.DisplayErrorDialog(this.window, "IP gateway's address");
			this.gatewayEF.requestFocus();
			return false;
		}
		if (this.nameServerEF != null) {
			if (! this.nameServerNoneCB.getState()
				&& ! server.getTypeSpec("ip.nameserver").check(this.nameServerEF)) {
				TypeSpec.DisplayErrorDialog(this.window, "IP name server's address");
				this.nameServerEF.requestFocus();
				return false;
			}
			if (! this.domainNoneCB.getState()
				&& ! server.getTypeSpec("ip.domain").check(this.domainTF)) {
				TypeSpec.DisplayErrorDialog(this.window, "domain name");
				this.domainTF.requestFocus();
				this.domainTF.selectAll();
				return false;
			}
		}
		return true;
	}
}

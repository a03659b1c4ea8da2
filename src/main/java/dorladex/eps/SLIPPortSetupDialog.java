/*
 * Shows a setup dialog for one or more SLIP ports and returns the choices as a SLIPPortConfig of
 * strings. The constructor builds radio groups for autostart, broadcast and force, a three-way MTU
 * choice with a text field, and an IP address field with a None checkbox. It then fills them from
 * the initial config or from defaults. actionPerformed keeps the MTU and address fields enabled
 * only when their choice allows typing. On OK a typed MTU is checked against the server's type
 * spec before setResult turns the widget states into strings and close ends the dialog; the static
 * display method then reads getResult.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import dorladex.dorladex.Debug;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

class SLIPPortSetupDialog extends JMDialog
		implements ActionListener {
	private static String BASE_PORT_LIST_STR_PLURAL = "ports";

	private static String BASE_PORT_LIST_STR = "port";
	private static String okPrompt = "Ok";
	private static String cancelPrompt = "Cancel";
	/**
	 * Result strings in the same vocabulary the constructor reads from initialConfig ("Enabled",
	 * "Disabled", "Default", "rfc", "none" or typed text), so a returned config passed back as
	 * initialConfig reselects the same widgets.
	 */
	private String autostart;
	private String broadcast;
	private String force;
	private String ipaddr;
	private String mtu;

	private Script script;
	private Frame frame;
	/**
	 * Stays true unless OK passes MTU validation; the constructor sets it true last.
	 */
	private boolean cancelled;
	private Server server;
	private JMCheckboxGroup autostartCBG;
	private JMCheckboxGroup broadcastCBG;
	private JMCheckboxGroup forceCBG;
	private JMCheckbox autostartEnabledCB;
	private JMCheckbox autostartDisabledCB;
	private JMCheckbox broadcastEnabledCB;
	private JMCheckbox broadcastDisabledCB;
	private JMCheckbox broadcastDefaultCB;
	private JMCheckbox forceEnabledCB;
	private JMCheckbox forceDisabledCB;
	private JMCheckbox forceDefaultCB;
	private TextField mtuTF;
	private JMCheckboxGroup mtuCBG;
	private JMCheckbox mtuEnterCB;
	private JMCheckbox mtuDefaultCB;
	private JMCheckbox mtuRfcCB;
	private IPAddressEntryField ipaddrEF;
	/**
	 * A standalone checkbox, not in a group; when checked the address field is disabled and the
	 * result is "none".
	 */
	private JMCheckbox ipaddrNoneCB;
	private IconButton okBTN;
	private IconButton cancelBTN;
	
	public SLIPPortSetupDialog(Script script, Frame frame, Server server,
			Vector portList, SLIPPortConfig initialConfig) 
	{
		super(frame, "SLIP Port Setup", true, script, script.getApplication(), false, false, 384, 256);
		
		this.script = script;
		this.frame = frame;
		this.server = server;
		setLayout(new BorderLayout());
		String portListStr = createStringFromList(portList);
		LinkLabel prompt = new LinkLabel("Configure " + portListStr, 20, 20, 1);
		prompt.setFont(new Font("Helvetica", Font.BOLD, 14));
		add("North", prompt);

		// Initialize checkboxes.
		autostartCBG = new JMCheckboxGroup();
		autostartEnabledCB = new JMCheckbox("Enabled", autostartCBG);
		autostartDisabledCB = new JMCheckbox("Disabled", autostartCBG);
		broadcastCBG = new JMCheckboxGroup();
		broadcastEnabledCB = new JMCheckbox("Enabled", broadcastCBG);
		broadcastDisabledCB = new JMCheckbox("Disabled", broadcastCBG);
		broadcastDefaultCB = new JMCheckbox("Default", broadcastCBG);
		forceCBG = new JMCheckboxGroup();
		forceEnabledCB = new JMCheckbox("Enabled", forceCBG);
		forceDisabledCB = new JMCheckbox("Disabled", forceCBG);
		forceDefaultCB = new JMCheckbox("Default", forceCBG);
		mtuTF = new TextField(5);
		mtuCBG = new JMCheckboxGroup();
		mtuEnterCB = new JMCheckbox("Enter:", mtuCBG);
		// The three MTU boxes and the None box report to actionPerformed so the text fields are
		// enabled or disabled as the selection changes.
		mtuEnterCB.addActionListener(this);
		mtuDefaultCB = new JMCheckbox("Default", mtuCBG);
		mtuDefaultCB.addActionListener(this);
		mtuRfcCB = new JMCheckbox("RFC Recommended", mtuCBG);
		mtuRfcCB.addActionListener(this);
		ipaddrEF = new IPAddressEntryField();
		ipaddrNoneCB = new JMCheckbox("None");
		ipaddrNoneCB.addActionListener(this);

		if (initialConfig != null) {
			// Every string field of initialConfig must be non-null, since each is compared with
			// equalsIgnoreCase; matching ignores case, and any autostart value other than Enabled
			// selects Disabled.
			if (initialConfig.autostart.equalsIgnoreCase("Enabled"))
				autostartCBG.setSelectedCheckbox(autostartEnabledCB);
			else
			autostartCBG.setSelectedCheckbox(autostartDisabledCB);

			// Broadcast, and force below, fall back to Default for any value that is neither
			// Enabled nor Disabled.
			if (initialConfig.broadcast.equalsIgnoreCase("Enabled"))
				broadcastCBG.setSelectedCheckbox(broadcastEnabledCB);

			else if (initialConfig.broadcast.equalsIgnoreCase("Disabled"))
				broadcastCBG.setSelectedCheckbox(broadcastDisabledCB);
			else
			broadcastCBG.setSelectedCheckbox(broadcastDefaultCB);
			if (initialConfig.force.equalsIgnoreCase("Enabled"))
				forceCBG.setSelectedCheckbox(forceEnabledCB);

			else if (initialConfig.force.equalsIgnoreCase("Disabled"))
				forceCBG.setSelectedCheckbox(forceDisabledCB);
			else
			forceCBG.setSelectedCheckbox(forceDefaultCB);
			// The text is set before the branch, so even "Default" or "rfc" shows in the field
			// while it is greyed out.
			mtuTF.setText(initialConfig.mtu);
			if (initialConfig.mtu.equalsIgnoreCase("Default")) {
				mtuCBG.setSelectedCheckbox(mtuDefaultCB);
				mtuTF.setEnabled(false);
			} else if (initialConfig.mtu.equalsIgnoreCase("rfc")) {
				mtuCBG.setSelectedCheckbox(mtuRfcCB);
				mtuTF.setEnabled(false);
			} else {
				// Any other MTU value, e.g. "1500", counts as a typed number: Enter is selected
				// and the field stays editable, showing it.
				mtuCBG.setSelectedCheckbox(mtuEnterCB);
				mtuTF.setEnabled(true);
			}
			// The address "none" in any case disables the entry field and ticks None; any other
			// value is shown for editing.
			if (initialConfig.ipaddr.equalsIgnoreCase("none")) {
				ipaddrEF.setEnabled(false);
			ipaddrNoneCB.setState(true);
			} else {
				ipaddrEF.setEnabled(true);
				ipaddrEF.setText(initialConfig.ipaddr);
			ipaddrNoneCB.setState(false);
			}
		} else {
			// Defaults without a config: autostart off, broadcast, force and MTU at Default, and
			// no IP address.
			autostartCBG.setSelectedCheckbox(autostartDisabledCB);
			broadcastCBG.setSelectedCheckbox(broadcastDefaultCB);
			forceCBG.setSelectedCheckbox(forceDefaultCB);
			mtuCBG.setSelectedCheckbox(mtuDefaultCB);
			mtuTF.setEnabled(false);
			ipaddrEF.setEnabled(false);
			ipaddrNoneCB.setState(true);
		}

		Panel center = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		center.setLayout(gridbag);
		c.ipady = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		prompt = new LinkLabel("<SLIPPortAutostart|Autostart>:", 0, 0, 0);
		p.add(prompt);
		p.add(autostartEnabledCB);
		p.add(autostartDisabledCB);
		// Set once and kept on the reused constraints, REMAINDER ends the row after each panel, so
		// the autostart, broadcast, force, address and MTU rows stack vertically in that order.
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		gridbag.setConstraints(p, c);
		center.add(p);
		add("Center", center);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		prompt = new LinkLabel("<SLIPPortBroadcast|Broadcast>:", 0, 0, 0);
		p.add(prompt);
		p.add(broadcastEnabledCB);
		p.add(broadcastDisabledCB);
		p.add(broadcastDefaultCB);
		// setConstraints copies c, so raising the top inset here affects this row and the later
		// ones, not the autostart row.
		c.insets.top = 2;
		gridbag.setConstraints(p, c);
		center.add(p);
		add("Center", center);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		prompt = new LinkLabel("<SLIPPortForce|Force>:", 0, 0, 0);
		p.add(prompt);
		p.add(forceEnabledCB);
		p.add(forceDisabledCB);
		p.add(forceDefaultCB);
		c.insets.top = 2;
		gridbag.setConstraints(p, c);
		center.add(p);
		add("Center", center);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		prompt = new LinkLabel("<SLIPPortIPAddress|IP Address>:", 0, 0, 0);
		p.add(prompt);
		p.add(ipaddrEF);
		p.add(ipaddrNoneCB);
		c.insets.top = 2;
		gridbag.setConstraints(p, c);
		center.add(p);
		add("Center", center);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		prompt = new LinkLabel("<SLIPPortMTU|MTU>:", 0, 0, 0);
		p.add(prompt);
		p.add(mtuEnterCB);
		p.add(mtuTF);
		p.add(mtuDefaultCB);
		p.add(mtuRfcCB);
		c.insets.top = 2;
		gridbag.setConstraints(p, c);
		center.add(p);
		add("Center", center);
		// Buttons
		try {
			okBTN = createOkButton();
			cancelBTN = createCancelButton();
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
		}
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
		buttonPanel.add(okBTN);
		buttonPanel.add(cancelBTN);
		add("South", buttonPanel);
		// Set last so that a new dialog counts as cancelled until OK succeeds.
		cancelled = true;
	}

	private static SLIPPortConfig _display(Script script, Frame frame, Server server,
			Vector portList, SLIPPortConfig initialConfig) {
		SLIPPortSetupDialog dlg = new SLIPPortSetupDialog(script, frame, server,
				portList, initialConfig);
		dlg.setVisible(true);
		// Read as soon as setVisible returns, so it carries the values setResult stored when a
		// button closed the dialog.
		SLIPPortConfig res = dlg.getResult();
		dlg = null;
		return res;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == ipaddrNoneCB) {
			// Unchecking None re-enables the address entry, and checking it disables the entry.
			ipaddrEF.setEnabled(!ipaddrNoneCB.getState());
		} else if (evt.getSource() == mtuEnterCB 
				|| evt.getSource() == mtuDefaultCB 
				|| evt.getSource() == mtuRfcCB) 
		{
			// Every MTU radio click recomputes the state, so the field is editable only while
			// Enter is the selected box.
			mtuTF.setEnabled(mtuEnterCB.getState());
		}
		// The event still goes on to JMDialog's own handling after the local enable updates.
		super.actionPerformed(evt);
	}

	public void addNotify() {
		super.addNotify();
		this.pack();
	}

	@Override
	public void buttonClicked(Object target, String name) {
		if (target == okBTN) {
			// Validation runs only for a typed MTU, since Default and RFC map to fixed strings in
			// setResult; the text is checked against the server's slip.port.mtu type spec.
			if (mtuEnterCB.getState()) {
				TypeSpec spec = server.getTypeSpec("slip.port.mtu");
				if (!spec.check(mtuTF)) {
					TypeSpec.DisplayErrorDialog(frame, "SLIP port's MTU");
					mtuTF.requestFocus();
					mtuTF.selectAll();
					// On a bad value the dialog stays open with cancelled still true, and the MTU
					// field gets focus with its text selected for correction.
					return;
				}
			}
			cancelled = false;
		}
		// Runs for Cancel too, so the fields are filled either way; cancelled tells the caller
		// which button closed the dialog.
		setResult();
		this.close();
	}

	/**
	 * Builds the port phrase: "port A", "ports A and B", or "ports A, B, and C"; an empty list
	 * reaches elementAt(0) in the last branch and throws ArrayIndexOutOfBoundsException.
	 */
	private String createStringFromList(Vector portList) {
		String res = new String();
		if (portList.size() == 1) {
			res += BASE_PORT_LIST_STR + " " + portList.elementAt(0);
		} else if (portList.size() == 2) {
			res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0)
					+ " and " + portList.elementAt(1);
		} else {
			res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0);
			for (int i = 1; i < portList.size() - 1; i++)
				res += ", " + portList.elementAt(i);
			res += ", and " + portList.elementAt(portList.size() - 1);
		}
		return res;
	}

	public static SLIPPortConfig display(Script script, Frame frame, Server server,
			Vector portList, SLIPPortConfig initialConfig) {
		return _display(script, frame, server, portList, initialConfig);
	}

	SLIPPortConfig getResult() {
		// Each call builds a new config from the strings setResult stored; until a button has run
		// setResult they are still null.
		return new SLIPPortConfig(-1, cancelled, autostart, broadcast, force, ipaddr, mtu);
	}

	@Override
	public void linkClicked(Object target, String tag) {
		script.showHelp(tag);
	}

	void setResult() {
		// Autostart has no Default box, so null is passed for c2 and the result is only Enabled or
		// Disabled.
		autostart = setValue(autostartEnabledCB, "Enabled", null, null, "Disabled");
		broadcast = setValue(broadcastEnabledCB, "Enabled", broadcastDefaultCB, "Default", 
				"Disabled");
		force = setValue(forceEnabledCB, "Enabled", forceDefaultCB, "Default", "Disabled");
		if (ipaddrNoneCB.getState())
			ipaddr = "none";
		else
			ipaddr = ipaddrEF.getText();
		// MTU yields the typed text when Enter is checked, e.g. "1500", "rfc" for RFC Recommended,
		// and "Default" otherwise; the field text is read even when it goes unused.
		mtu = setValue(mtuEnterCB, mtuTF.getText(), mtuRfcCB, "rfc", "Default");
	}

	// Returns v1 if c1 is checked, else v2 if c2 is checked, else v3.
	private String setValue(JMCheckbox c1, String v1, JMCheckbox c2, String v2, String v3) {
		// The null checks let a caller leave out a checkbox slot, as setResult does with c2 for
		// autostart.
		if (c1 != null && c1.getState())
			return v1;
		if (c2 != null && c2.getState())
			return v2;
		return v3;
	}
}

/*
 * Edits the list of NetWare file servers contacted when the product scans NetWare queues. The user
 * picks either all servers or a conditional panel holding a local-servers checkbox plus an
 * explicit list with Add and Delete buttons. setDefaults loads the children of netware.access into
 * those controls, and generateConfiguration deletes those children and writes them back, with a
 * summary line for each. Entries named ALL and LOCAL map to the two checkboxes, not list rows, and
 * layoutPage must run before setDefaults because it builds every control that setDefaults fills.
 */
package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

/**
 * A page for editing the NetWare file server access list.
 */

public final class BSCIntNWAccessAdvPage 
	extends Page {

	private static final String allCBLabel = 
		"Access list contains all file servers.";

	private static final String localCBLabel = 
		"All <NWAccessLocal|local file servers>."; 

	private static final String manualCPLabel = 
		"Access list contains:";

	private static final String addLabel = 
		"Add...";

	private static final String deleteLabel = 
		"Delete";

	private static final String addPrompt = 
		"Add a new file server to the access list:";

	private static final String deletePrompt = 
		"Delete selected file server from access list above:";

	private Button addButton;
	private Button deleteButton;
	private ConditionalPanel 	manualCP;
	private JMCheckboxGroup accessCBG;
	private JMCheckbox allCB;
	private JMCheckbox localCB;
	private TextField fileServerTF;
	private List list;

	/**
	 * Override from Page class.
	 */
	public void buttonClicked(Object target, String arg) {
		if (target == addButton) {
			// A null result adds nothing; a name equal to an existing row, ignoring case, is
			// dropped, so the same key is never written twice.
			String fileserver = AddNetWareServerDialog.ask(script, window, 
				server);
			if ( fileserver != null ) {
				for(int i=0;i<list.getItemCount();i++) {
					if (list.getItem(i).equalsIgnoreCase(fileserver)) {
						return;
					}
				}
				list.add(fileserver);
			}
		} else if (target == deleteButton) {
			int sel[] = list.getSelectedIndexes();
			if (sel != null) {
				// Removing from the end of the selection keeps earlier indexes valid; with rows 1
				// and 3 selected, row 3 goes first and row 1 has not moved.
				for(int i=sel.length-1; i>=0; i--) {
					list.remove(sel[i]);
				}
			}
			// Nothing remains selected after a delete, so the button stays disabled until a
			// selection event enables it again.
			deleteButton.setEnabled(false);
		}
	}
	
	/**
	 * Generate Summary and Configuration answers from GUI inputs.
	 */
	public void generateConfiguration() {
		String pname = getClass().getName();

		server.addSummaryHeader(0, 
			"NetWare Fileserver Access List", pname);

		// Clearing the children first keeps servers deleted from the list out of the result; the
		// local flag and list rows are written only while all is unchecked.
		server.deleteAllChildren("netware.access");

		if (!allCB.getState()) {
			if (localCB.getState()) {
				server.set("netware.access.local", null);
				server.addSummaryValue(1, "All Local servers", "", pname);
			}

			for(int i=0;i<list.getItemCount();i++) {
				// Each server becomes a key under netware.access with a null value, so the name
				// alone carries the data.
				server.set("netware.access."+list.getItem(i), null);
				server.addSummaryValue(1, list.getItem(i), "", pname);
			}
		} else {
			server.set("netware.access.all", null);
			server.addSummaryValue(1, "All servers", "", pname);
		}
	}

	/**
	 * Override from Page class.
	 */
	public String getDisplayName() {
		return "NetWare Access List";
	}

	/**
	 * Override from Page class.
	 */
	public void handleUserAction(Event e) {
		// Choosing all switches the manual panel off.
		if ((e.target == allCB) && (manualCP.getState()))
			manualCP.setState(false);
		if ((e.id == Event.LIST_SELECT) || (e.id == Event.LIST_DESELECT)) {
			// Delete is enabled only while at least one row is selected.
			deleteButton.setEnabled(list.getSelectedIndexes().length > 0);
		}
	}

	/**
	 * Set up COnditional Panel.
	 */
	private void layoutManualCP(Panel panel) {
		localCB = new JMCheckbox(localCBLabel);
		addButton = new Button(addLabel);
		deleteButton = new Button(deleteLabel);
		list = new List(3,true);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		panel.setLayout(gridbag);

		c.fill = GridBagConstraints.NONE;
		// REMAINDER gives the checkbox and the list rows of their own; width 1 then puts both
		// buttons on the last row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(localCB, c);
		panel.add(localCB);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		gridbag.setConstraints(list, c);
		panel.add(list);

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 1;
		gridbag.setConstraints(addButton, c); 
		panel.add(addButton);

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 1;
		gridbag.setConstraints(deleteButton, c); 
		panel.add(deleteButton);
	}

	/**
	 * Override from Page class.
	 */
	public void layoutPage() {
		LinkLabel prompt = new LinkLabel(
			"The fileserver <NetwareAccess|access list> contains fileservers to " +
			"contact when the " +
			server.getProductName() + " scans NetWare <NWQUEUE|queues>.",
			5, 10, 0);

		accessCBG = new JMCheckboxGroup();

		allCB = new JMCheckbox(allCBLabel, accessCBG, false);
	
		manualCP = new ConditionalPanel(manualCPLabel);
		// Sharing accessCBG with the all checkbox makes the two choices exclusive.
		manualCP.addToCheckboxGroup(accessCBG);
		layoutManualCP(manualCP);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		setLayout(gridbag);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(prompt, c);
		add(prompt);

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.insets.left = 11;
		gridbag.setConstraints(allCB, c);
		add(allCB);

		c.insets.left = 0;
		gridbag.setConstraints(manualCP, c);
		add(manualCP);
	}

	/**
	 * Override from Page class.
	 */
	public void setDefaults() {
		boolean selectedallCB = false;

		list.clear();
		
		String servers[] = server.listChildren("netware.access");

		if (servers != null) {
			for(int i=0;i<servers.length;i++) {
				// LOCAL and ALL, in any case, set checkboxes and every other child becomes a row;
				// for children ALL and srv1, all is chosen but srv1 is still loaded into the list.
				if (servers[i].equalsIgnoreCase("LOCAL")) {
					localCB.setState(true);
				} else if (servers[i].equalsIgnoreCase("ALL")) {
					allCB.setState(true);
					selectedallCB = true;
				} else {
					list.add(servers[i]);
				}	
			}
		}
		
		// One choice is always selected: all when an ALL entry was stored, otherwise the manual
		// panel, even when nothing was stored.
		if (selectedallCB) {
			allCB.requestFocus();
			allCB.setState(true);
		} else {
			manualCP.requestFocus();
			manualCP.setState(true);
		}

		// Delete starts enabled whenever rows were loaded, although none of them is selected yet.
		if (list.getItemCount() > 0)
			deleteButton.setEnabled(true);
		else
			deleteButton.setEnabled(false);

	}

	/**
	 * Override from Page Class.
	 */
	public boolean validateInputs() {
		return true;
	}

}

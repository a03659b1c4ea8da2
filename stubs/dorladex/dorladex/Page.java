package dorladex.dorladex;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.server.Server;

/**
 * Stand-in for the host program's Page: one page of a wizard. The wizard creates it by name, sets
 * script, server and window, then calls layoutPage and setDefaults. Its components' events come
 * the AWT 1.0 way: buttons to buttonClicked, the other user actions to handleUserAction.
 */
public class Page extends Panel {
	protected Script script;
	protected Server server;
	protected Frame window;
	Wizard wizard;
	private Page advancedPage;
	private boolean advancedShown;

	public void layoutPage() { }

	public void setDefaults() { }

	public void arriveFromPrevious() { }

	public boolean validateInputs() {
		return true;
	}

	public Page nextPage() {
		return null;
	}

	public void generateConfiguration() { }

	public String getDisplayName() {
		return getClass().getName();
	}

	public void buttonClicked(Object target, String label) { }

	public void handleUserAction(Event evt) { }

	public void linkClicked(Object source, String tag) {
		if (script != null)
			script.showHelp(tag);
	}

	public Page getPage(String name) {
		return wizard.getPage(name);
	}

	/**
	 * Shows the named page in a modal dialog; OK (when its inputs pass) marks it shown.
	 */
	public void setAdvancedPage(String name) {
		advancedPage = getPage(name);
		JMDialog d = new JMDialog(window, advancedPage.getDisplayName(), true, script, null,
			false, false, 0, 0) {
			public void buttonClicked(Object target, String label) {
				if (label.equals("OK")) {
					if (!advancedPage.validateInputs())
						return;
					advancedShown = true;
				}
				close();
			}
		};
		d.add("Center", advancedPage);
		Component[] right = { d.createOkButton(), d.createCancelButton() };
		d.add("South", new ButtonPanel(false, null, right));
		d.pack();
		d.setVisible(true);
		d.remove(advancedPage);
	}

	public void generateAdvancedConfiguration() {
		if (advancedShown)
			advancedPage.generateConfiguration();
	}

	public IconButton getDefaultAdvancedButton(String label) {
		return new IconButton(label);
	}

	/**
	 * "1,3-5" gives {1, 3, 4, 5}; null when the text doesn't parse.
	 */
	public static int[] convertIntListStringToArray(String list) {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(list, ",");
		try {
			while (st.hasMoreTokens()) {
				String t = st.nextToken().trim();
				int dash = t.indexOf('-');
				int from = Integer.parseInt((dash == -1) ? t : t.substring(0, dash));
				int to = (dash == -1) ? from : Integer.parseInt(t.substring(dash + 1));
				for (int i = from; i <= to; i++)
					v.addElement(new Integer(i));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if (v.size() == 0)
			return null;
		int[] res = new int[v.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = ((Integer)v.elementAt(i)).intValue();
		return res;
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.ACTION_EVENT && evt.target instanceof Button) {
			buttonClicked(evt.target, (String)evt.arg);
			return true;
		}
		if (evt.id == Event.ACTION_EVENT || evt.id == Event.LIST_SELECT
			|| evt.id == Event.LIST_DESELECT)
			handleUserAction(evt);
		return false;
	}
}

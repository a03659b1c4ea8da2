package dorladex.dorladex;

import java.awt.Checkbox;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Stand-in for the host program's JMCheckbox: a Checkbox whose label may hold <Tag|text> links
 * (shown as their text). A click hands the action listeners an ActionEvent and still lets the
 * AWT 1.0 event go on to the containers.
 */
public class JMCheckbox extends Checkbox {
	private Vector listeners = new Vector();

	public JMCheckbox(String label) {
		super(plain(label));
	}

	public JMCheckbox(String label, JMCheckboxGroup group) {
		super(plain(label), group, false);
	}

	public JMCheckbox(String label, JMCheckboxGroup group, boolean state) {
		super(plain(label), group, state);
	}

	private static String plain(String label) {
		return label.replaceAll("<[^<>|]*\\|([^<>]*)>", "$1");
	}

	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.ACTION_EVENT)
			for (int i = 0; i < listeners.size(); i++)
				((ActionListener)listeners.elementAt(i)).actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getLabel()));
		return false;
	}
}

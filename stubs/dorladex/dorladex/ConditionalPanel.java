package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Stand-in for the host program's ConditionalPanel: a checkbox title over a content that is
 * enabled only while the panel's state is on. What callers add, and the layout they set, go to
 * the content. The state is the panel's own: when another box of the group is chosen, the
 * title box goes off but the state stays until setState(false).
 */
public class ConditionalPanel extends Panel {
	private JMCheckbox box;
	private Panel content = new Panel();
	private boolean state;

	public ConditionalPanel(String label) {
		super.setLayout(new BorderLayout());
		box = new JMCheckbox(label);
		add("North", box);
		add("Center", content);
	}

	public void setLayout(LayoutManager layout) {
		if (content == null)
			super.setLayout(layout);
		else
			content.setLayout(layout);
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp == box || comp == content)
			super.addImpl(comp, constraints, index);
		else {
			content.add(comp, constraints, index);
			comp.setEnabled(state);
		}
	}

	public void addToCheckboxGroup(JMCheckboxGroup group) {
		box.setCheckboxGroup(group);
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
		box.setState(state);
		Component[] comps = content.getComponents();
		for (int i = 0; i < comps.length; i++)
			comps[i].setEnabled(state);
	}

	public boolean handleEvent(Event evt) {
		if (evt.target == box && evt.id == Event.ACTION_EVENT)
			setState(box.getState());
		return false;
	}
}

package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * Stand-in for the host program's ButtonPanel: components on the left and on the right of a row;
 * null entries are skipped.
 */
public class ButtonPanel extends Panel {
	public ButtonPanel(boolean unused, Component[] left, Component[] right) {
		setLayout(new BorderLayout());
		add("West", row(left));
		add("East", row(right));
	}

	private static Panel row(Component[] comps) {
		Panel p = new Panel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		for (int i = 0; comps != null && i < comps.length; i++)
			if (comps[i] != null)
				p.add(comps[i]);
		return p;
	}
}

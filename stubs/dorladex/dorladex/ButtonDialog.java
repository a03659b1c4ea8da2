package dorladex.dorladex;

import java.awt.Component;
import java.awt.Frame;

/**
 * Stand-in for the host program's ButtonDialog: a modal message with an OK button.
 */
public class ButtonDialog {
	public static void Report(Frame owner, String title, String text) {
		JMDialog d = new JMDialog(owner, title, true, null, null, false, false, 0, 0);
		d.add("Center", new LinkLabel(text, 0, 0, 0));
		Component[] right = { d.createOkButton() };
		d.add("South", new ButtonPanel(false, null, right));
		d.pack();
		d.setVisible(true);
	}
}

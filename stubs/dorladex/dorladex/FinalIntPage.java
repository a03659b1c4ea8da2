package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.util.Vector;

/**
 * Stand-in for the host program's FinalIntPage: the wizard's last page. On arrival it runs
 * generateConfiguration of every page on the wizard's path, in order, and shows the summary;
 * Finish applies the changes.
 */
public class FinalIntPage extends Page {
	private TextArea summary;

	public String getDisplayName() {
		return "Summary";
	}

	public void layoutPage() {
		setLayout(new BorderLayout());
		add("North", new Label("These settings will be sent. Click Finish to apply them."));
		summary = new TextArea(15, 60);
		summary.setEditable(false);
		add("Center", summary);
	}

	public void arriveFromPrevious() {
		server.clearSummary();
		for (int i = 0; i < wizard.path.size(); i++)
			if (wizard.path.elementAt(i) != this)
				((Page)wizard.path.elementAt(i)).generateConfiguration();
		Vector lines = server.getSummary();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			buf.append(lines.elementAt(i)).append("\n");
		summary.setText(buf.toString());
	}
}

package dorladex.dorladex;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host program's LinkLabel: text with "\n" line breaks, where <Tag|text> shows
 * "text" as a link. A click on a link calls linkClicked(this, tag) on the enclosing Page or
 * JMDialog.
 */
public class LinkLabel extends Panel {
	private static final Pattern LINK = Pattern.compile("<([^<>|]*)\\|([^<>]*)>");

	public LinkLabel(String text, int unused1, int unused2, int unused3) {
		setLabel(text);
	}

	public void setLabel(String text) {
		removeAll();
		setLayout(new GridLayout(0, 1));
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			Panel row = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			Matcher m = LINK.matcher(lines[i]);
			int start = 0;
			while (m.find()) {
				if (m.start() > start)
					row.add(new Label(lines[i].substring(start, m.start())));
				row.add(link(m.group(1), m.group(2)));
				start = m.end();
			}
			if (start < lines[i].length())
				row.add(new Label(lines[i].substring(start)));
			add(row);
		}
		// lay out again from the window down, as the text's size may have changed
		Container top = this;
		while (top.getParent() != null)
			top = top.getParent();
		top.validate();
	}

	private Label link(final String tag, String text) {
		Label l = new Label(text);
		l.setForeground(Color.blue);
		l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		l.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				linkClicked(tag);
			}
		});
		return l;
	}

	private void linkClicked(String tag) {
		for (Container p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof Page) {
				((Page)p).linkClicked(this, tag);
				return;
			}
			if (p instanceof JMDialog) {
				((JMDialog)p).linkClicked(this, tag);
				return;
			}
		}
	}
}

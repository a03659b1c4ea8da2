package dorladex.dorladex;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Stand-in for the host program's GBRelativePage: a page laid out in GridBag rows. A row is one
 * line (prompt or component), or a left prompt with a center and/or right component. The int of
 * the line helpers is an anchor when it is one (GridBagConstraints.CENTER..NORTHWEST), else a
 * left indent. The page's own settings in c (insets, ipady) apply to what it adds next.
 */
public class GBRelativePage extends Page {
	protected GridBagConstraints c = new GridBagConstraints();
	private GridBagLayout gb = new GridBagLayout();

	public GBRelativePage() {
		setLayout(gb);
	}

	public LinkLabel addLinePrompt(String text, int position) {
		LinkLabel l = new LinkLabel(text, 0, 0, 0);
		addLineComponent(l, position);
		return l;
	}

	public void addLinePrompt(LinkLabel l) {
		addLineComponent(l, GridBagConstraints.WEST);
	}

	public void addLineComponent(Component comp, int position) {
		put(comp, GridBagConstraints.REMAINDER, position);
	}

	public LinkLabel addLeftPrompt(String text) {
		LinkLabel l = new LinkLabel(text, 0, 0, 0);
		put(l, 1, GridBagConstraints.WEST);
		return l;
	}

	public void addCenterComponent(Component comp) {
		put(comp, 1, GridBagConstraints.WEST);
	}

	public void addRightComponent(Component comp) {
		put(comp, GridBagConstraints.REMAINDER, GridBagConstraints.WEST);
	}

	private void put(Component comp, int width, int position) {
		GridBagConstraints k = (GridBagConstraints)c.clone();
		k.gridwidth = width;
		if (position >= GridBagConstraints.CENTER && position <= GridBagConstraints.NORTHWEST)
			k.anchor = position;
		else {
			k.anchor = GridBagConstraints.WEST;
			k.insets.left += position;
		}
		gb.setConstraints(comp, k);
		add(comp);
	}
}

package dorladex.dorladex;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

/**
 * Stand-in for the host program's GBGridPage: a page whose components take GridBag cells given
 * as a Rectangle (x, y, width, height).
 */
public class GBGridPage extends Page {
	private GridBagLayout gb = new GridBagLayout();
	private GridBagConstraints c = new GridBagConstraints();

	public GBGridPage() {
		setLayout(gb);
	}

	public void setToGrid(Rectangle r, Component comp) {
		setToGrid(this, gb, c, r, comp, GridBagConstraints.WEST, GridBagConstraints.NONE);
	}

	public static void setToGrid(Container cont, GridBagLayout gb, GridBagConstraints c,
		Rectangle r, Component comp, int anchor, int fill) {
		c.gridx = r.x;
		c.gridy = r.y;
		c.gridwidth = r.width;
		c.gridheight = r.height;
		c.anchor = anchor;
		c.fill = fill;
		gb.setConstraints(comp, c);
		cont.add(comp);
	}
}

package dorladex.dorladex;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Stand-in for the host program's Bitmap: a Canvas drawing one image.
 */
public class Bitmap extends Canvas {
	private Image image;

	public Bitmap(Image image) {
		this.image = image;
	}

	public Dimension getPreferredSize() {
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
	}
}

package dorladex.dorladex;

import java.awt.Button;

/**
 * Stand-in for the host program's IconButton: a plain Button showing its label.
 */
public class IconButton extends Button {
	public IconButton(String label) {
		super(label);
	}
}

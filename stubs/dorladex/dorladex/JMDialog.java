package dorladex.dorladex;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stand-in for the host program's JMDialog: a dialog that gets its components' events the AWT
 * 1.0 way. A button click calls buttonClicked; a link click in a LinkLabel calls linkClicked.
 * A null owner gets a hidden Frame of its own. Closing the window closes the dialog (by a
 * listener, as AWT stops a window's own 1.0 events once it holds a text field).
 */
public class JMDialog extends Dialog implements ActionListener {
	protected Script script;
	private Frame hiddenOwner;

	public JMDialog(Frame owner, String title, boolean modal, Script s, Object app,
		boolean unused1, boolean unused2, int width, int height) {
		super((owner == null) ? new Frame() : owner, title, modal);
		if (owner == null)
			hiddenOwner = (Frame)getOwner();
		script = s;
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		if (width > 0 && height > 0)
			setSize(width, height);
	}

	public IconButton createOkButton() {
		return new IconButton("OK");
	}

	public IconButton createCancelButton() {
		return new IconButton("Cancel");
	}

	public void close() {
		setVisible(false);
		dispose();
		if (hiddenOwner != null)
			hiddenOwner.dispose();
	}

	/**
	 * Default: any button closes the dialog.
	 */
	public void buttonClicked(Object target, String label) {
		close();
	}

	public void linkClicked(Object source, String tag) {
		if (script != null)
			script.showHelp(tag);
	}

	/**
	 * Subclasses that listen to their components chain up here; nothing more to do.
	 */
	public void actionPerformed(ActionEvent evt) { }

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.ACTION_EVENT && evt.target instanceof Button) {
			buttonClicked(evt.target, (String)evt.arg);
			return true;
		}
		return false;
	}
}

package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.dorladex.server.Server;

/**
 * Stand-in for the host program's wizard window: shows one Page at a time with Back, Next,
 * Finish and Cancel. Pages are created once per wizard by name. next, back, finish and cancel
 * may be called from any thread; they run on the event thread and return when done.
 */
public class Wizard extends Frame {
	private Script script;
	private Server server;
	private Hashtable pages = new Hashtable();
	Vector path = new Vector();	// the pages gone through, the current one last
	private Panel holder = new Panel(new BorderLayout());
	private Button backB = new Button("< Back"), nextB = new Button("Next >"),
		finishB = new Button("Finish"), cancelB = new Button("Cancel");
	private boolean closed;
	private Object closeLock = new Object();

	public Wizard(Script script, Server server, String firstPage) {
		super("Setup");
		this.script = script;
		this.server = server;
		add("Center", holder);
		Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backB);
		buttons.add(nextB);
		buttons.add(finishB);
		buttons.add(cancelB);
		add("South", buttons);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		arrive(getPage(firstPage));
	}

	/**
	 * "dorladex.X" is the host's class X, any other name a class of the script's package.
	 */
	public Page getPage(String name) {
		Page p = (Page)pages.get(name);
		if (p != null)
			return p;
		String cls = name.startsWith("dorladex.")
			? "dorladex.dorladex." + name.substring(9)
			: script.getClass().getPackage().getName() + "." + name;
		try {
			p = (Page)Class.forName(cls).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create page " + cls + ": " + e);
		}
		p.script = script;
		p.server = server;
		p.window = this;
		p.wizard = this;
		pages.put(name, p);
		p.layoutPage();
		p.setDefaults();
		return p;
	}

	public Page current() {
		return (Page)path.lastElement();
	}

	private void arrive(Page p) {
		path.addElement(p);
		p.arriveFromPrevious();
		showCurrent();
	}

	private void showCurrent() {
		Page p = current();
		holder.removeAll();
		holder.add("Center", p);
		setTitle("Setup - " + p.getDisplayName());
		backB.setEnabled(path.size() > 1);
		nextB.setEnabled(!(p instanceof FinalIntPage));
		finishB.setEnabled(p instanceof FinalIntPage);
		pack();
	}

	public void next() {
		run(0);
	}

	public void back() {
		run(1);
	}

	public void finish() {
		run(2);
	}

	public void cancel() {
		run(3);
	}

	// runs the action on the event thread, and waits for it when called from another thread
	private void run(final int action) {
		if (EventQueue.isDispatchThread()) {
			act(action);
			return;
		}
		try {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					act(action);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException((e.getCause() != null) ? e.getCause() : e);
		}
	}

	private void act(int action) {
		Page p = current();
		if (action == 0 && p instanceof FinalIntPage)
			action = 2;
		if (action == 0 && p.validateInputs()) {
			Page n = p.nextPage();
			if (n != null)
				arrive(n);
		} else if (action == 1 && path.size() > 1) {
			path.removeElementAt(path.size() - 1);
			showCurrent();
		} else if (action == 2 && p instanceof FinalIntPage) {
			try {
				script.applyChanges(server);
			} catch (InDemoModeException e) {
				Debug.report("Nothing sent: " + e.getMessage());
			}
			close();
		} else if (action == 3)
			close();
	}

	private void close() {
		setVisible(false);
		dispose();
		synchronized (closeLock) {
			closed = true;
			closeLock.notifyAll();
		}
	}

	/**
	 * Blocks until the wizard closes (Finish or Cancel).
	 */
	public void waitClosed() throws InterruptedException {
		synchronized (closeLock) {
			while (!closed)
				closeLock.wait();
		}
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.ACTION_EVENT && evt.target == backB)
			back();
		else if (evt.id == Event.ACTION_EVENT && evt.target == nextB)
			next();
		else if (evt.id == Event.ACTION_EVENT && evt.target == finishB)
			finish();
		else if (evt.id == Event.ACTION_EVENT && evt.target == cancelB)
			cancel();
		else
			return false;
		return true;
	}
}

package dorladex.eps;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import dorladex.dorladex.Page;
import dorladex.dorladex.Wizard;

/**
 * Test helper: drives the windows from the test thread. Modal dialogs block whoever opens them,
 * so actions run on the event thread while the test waits, with a deadline, for what they open.
 */
final class WindowDriver {
    static final int WAIT = 10;	// seconds

    /**
     * Calls c on the event thread, as the host's own actions run, so that a modal dialog it opens
     * pumps the events that follow; the future ends when c returns.
     */
    static <T> Future<T> call(Callable<T> c) {
	FutureTask<T> t = new FutureTask<T>(c);
	EventQueue.invokeLater(t);
	return t;
    }

    static Future<?> later(Runnable r) {
	return call(Executors.callable(r));
    }

    static <T> T get(Future<T> f) throws Exception {
	return f.get(WAIT, TimeUnit.SECONDS);
    }

    static void edt(Runnable r) throws Exception {
	get(later(r));
    }

    /** The private field name of o (or of its superclasses). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
	for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
	    try {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(o);
	    } catch (NoSuchFieldException e) {
		if (c.getSuperclass() == null)
		    throw e;
	    }
    }

    static void type(Object o, String name, String text) throws Exception {
	TextComponent t = field(o, name);
	edt(() -> t.setText(text));
    }

    static void tick(Object o, String name, boolean on) throws Exception {
	Checkbox box = field(o, name);
	if (box != null)
	    edt(() -> box.setState(on));
    }

    /** A user's click: a button fires its action, a box changes and fires its item event, a label gets the mouse. */
    static Future<?> clickLater(Component c) {
	return later(() -> {
	    if (c instanceof Checkbox) {
		Checkbox box = (Checkbox)c;
		box.setState(box.getCheckboxGroup() != null || !box.getState());
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
		    box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	    } else if (c instanceof Button)
		c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button)c).getLabel()));
	    else
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	});
    }

    static void click(Component c) throws Exception {
	get(clickLater(c));
    }

    /** The showing dialog titled title. */
    static Dialog dialog(String title) throws InterruptedException {
	for (long end = System.currentTimeMillis() + WAIT * 1000L; System.currentTimeMillis() < end; Thread.sleep(20))
	    for (Window w : Window.getWindows())
		if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle()))
		    return (Dialog)w;
	throw new AssertionError("no dialog \"" + title + "\"");
    }

    /** Waits for the dialog titled title that the pending action opens, closes it by OK and returns its text. */
    static String expect(Future<?> action, String title) throws Exception {
	Dialog d = dialog(title);
	String text = text(d);
	click(find(d, Button.class, "OK"));
	get(action);
	return text;
    }

    /** The first component of class cls under c, with that label when label isn't null. */
    static <T extends Component> T find(Container c, Class<T> cls, String label) {
	for (Component k : c.getComponents()) {
	    String l = (k instanceof Button) ? ((Button)k).getLabel() : (k instanceof Label) ? ((Label)k).getText() : null;
	    if (cls.isInstance(k) && (label == null || label.equals(l)))
		return cls.cast(k);
	    T t = (k instanceof Container) ? find((Container)k, cls, label) : null;
	    if (t != null)
		return t;
	}
	if (c instanceof Window)
	    throw new AssertionError("no " + cls.getSimpleName() + " " + label);
	return null;
    }

    static String text(Container c) {
	StringBuilder b = new StringBuilder();
	for (Component k : c.getComponents())
	    b.append((k instanceof Label) ? ((Label)k).getText() + "\n" : (k instanceof Container) ? text((Container)k) : "");
	return b.toString();
    }

    static Page next(Wizard w, String page) {
	w.next();
	assertEquals(page, w.current().getClass().getSimpleName());
	return w.current();
    }

    static void disposeAll() throws Exception {
	edt(() -> {
	    for (Window w : Window.getWindows())
		w.dispose();
	});
    }
}

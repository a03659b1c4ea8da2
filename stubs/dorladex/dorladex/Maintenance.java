package dorladex.dorladex;

import java.util.Vector;

/**
 * Stand-in for the host program's Maintenance: keeps the maintenance tree's entries (parents,
 * pages and tasks) in the order given.
 */
public class Maintenance {
	private Vector entries = new Vector();

	public Maintenance(Script script) { }

	public void addParentParm(int level, String name) {
		add(level, name, null, null, null);
	}

	public void addChildParm(int level, String name, String pageClass, String[] keywords,
		String description) {
		add(level, name, pageClass, keywords, description);
	}

	public void addChildTask(int level, String name, String pageClass, String[] keywords,
		String description) {
		add(level, name, pageClass, keywords, description);
	}

	private void add(int level, String name, String pageClass, String[] keywords,
		String description) {
		Object[] entry = { new Integer(level), name, pageClass, keywords, description };
		entries.addElement(entry);
	}

	/**
	 * One line per entry, indented by its level: "name [PageClass] description".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			Object[] entry = (Object[])entries.elementAt(i);
			for (int l = 1; l < ((Integer)entry[0]).intValue(); l++)
				buf.append("  ");
			buf.append(entry[1]);
			if (entry[2] != null)
				buf.append(" [" + entry[2] + "] " + entry[4]);
			buf.append("\n");
		}
		return buf.toString();
	}
}

package dorladex.dorladex.server;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.ResultMessage;
import dorladex.dorladex.ResultMessageEvent;
import dorladex.dorladex.Script;
import dorladex.dorladex.Table;
import dorladex.dorladex.Target;
import dorladex.dorladex.TypeSpec;

/**
 * Stand-in for the host program's Server: one print server's settings tree, read by dotted paths,
 * its database items and the wizard's summary. The tree is built from createRootNode on first use.
 */
public abstract class Server
{
	public static final String NO_VALUE = "<no value>";

	protected Script script;
	protected Target target;
	private ParentNode root;
	private Hashtable database = new Hashtable();
	private Vector summary = new Vector();
	private Hashtable actions = new Hashtable();

	protected abstract ParentNode createRootNode(Script s, Server server);

	public abstract String getProductName();

	public Script getScript()
	{
		return script;
	}

	public Target getTarget()
	{
		return target;
	}

	public ParentNode getRoot()
	{
		if (root == null)
		{
			root = createRootNode(script, this);
			root.initNode();
		}
		return root;
	}

	// Follows the path as far as the tree goes. At each level the child with the longest name
	// that the rest of the path starts with is taken, so names may hold spaces and dots.
	// Returns the last node reached and the rest of the path.
	private Object[] walk(String path)
	{
		Object node = getRoot();
		String rest = path;
		while (rest.length() > 0 && node instanceof ParentNode)
		{
			Object child = ((ParentNode)node).findChild(rest);
			if (child == null)
				break;
			int len = ParentNode.nameOf(child).length();
			rest = (rest.length() == len) ? "" : rest.substring(len + 1);
			node = child;
		}
		Object[] res = { node, rest };
		return res;
	}

	public Object get(String path)
	{
		Object[] w = walk(path);
		if (((String)w[1]).length() == 0 && w[0] instanceof DataNode)
			return ((DataNode)w[0]).value;
		return null;
	}

	/**
	 * Sets a value. A path naming a key that its factory doesn't hold yet creates the key node;
	 * a Hashtable value then gives the values of its children.
	 */
	public void set(String path, Object value)
	{
		Object[] w = walk(path);
		String rest = (String)w[1];
		if (rest.length() > 0)
		{
			if (!(w[0] instanceof FactoryNode))
				return;
			FactoryNode fact = (FactoryNode)w[0];
			int dot = rest.indexOf('.');
			KeyNode node = fact.createKeyNode((dot == -1) ? rest : rest.substring(0, dot));
			if (node == null)
				return;
			node.isNew = true;
			fact.addChildNode(node);
			set(path, value);
			return;
		}
		if (w[0] instanceof DataNode)
			((DataNode)w[0]).value = value;
		else if (w[0] instanceof KeyNode)
		{
			((KeyNode)w[0]).deleted = false;
			if (value instanceof Hashtable)
				for (Enumeration e = ((Hashtable)value).keys(); e.hasMoreElements(); )
				{
					String key = (String)e.nextElement();
					set(path + "." + key, ((Hashtable)value).get(key));
				}
		}
	}

	public TypeSpec getTypeSpec(String path)
	{
		Object[] w = walk(path);
		String rest = (String)w[1];
		if (rest.length() > 0)
		{
			// a grandchild of a factory: its spec is kept by the factory
			if (w[0] instanceof FactoryNode && ((FactoryNode)w[0]).typeSpecs != null)
				return (TypeSpec)((FactoryNode)w[0]).typeSpecs.get(rest);
			return null;
		}
		if (!(w[0] instanceof DataNode))
			return null;
		DataNode data = (DataNode)w[0];
		if (data.spec == null && data.parent.parent instanceof FactoryNode
			&& ((FactoryNode)data.parent.parent).typeSpecs != null)
			return (TypeSpec)((FactoryNode)data.parent.parent).typeSpecs.get(data.name);
		return data.spec;
	}

	public String[] listChildren(String path)
	{
		Object[] w = walk(path);
		if (((String)w[1]).length() > 0 || !(w[0] instanceof ParentNode))
			return null;
		return ((ParentNode)w[0]).childNames();
	}

	/**
	 * Marks every key node of the factory deleted; setting a key again keeps it.
	 */
	public void deleteAllChildren(String path)
	{
		Object[] w = walk(path);
		if (((String)w[1]).length() > 0 || !(w[0] instanceof FactoryNode))
			return;
		for (Enumeration e = ((FactoryNode)w[0]).children.elements(); e.hasMoreElements(); )
		{
			Object child = e.nextElement();
			if (child instanceof KeyNode)
				((KeyNode)child).deleted = true;
		}
	}

	/**
	 * Sends the def and set commands of every changed value, the create commands of new key
	 * nodes and the purge commands of deleted ones, and returns the replies.
	 */
	public ResultMessageEvent sendChanges() throws InDemoModeException
	{
		Vector cmds = new Vector();
		getRoot().collectCommands(cmds, script);
		Vector msgs = new Vector();
		for (int i = 0; i < cmds.size(); i++)
		{
			String cmd = (String)cmds.elementAt(i);
			msgs.addElement(new ResultMessage(cmd, script.sendCommand(target, cmd)));
		}
		getRoot().commit();
		return new ResultMessageEvent(msgs);
	}

	public void addItemToDatabase(String key, String value)
	{
		database.put(key, value);
	}

	public String getItemFromDatabase(String key)
	{
		String value = (String)database.get(key);
		return (value == null) ? "" : value;
	}

	private String indent(int level)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < level; i++)
			buf.append("  ");
		return buf.toString();
	}

	public void addSummaryHeader(int level, String text, String pageName)
	{
		summary.addElement(indent(level) + text);
	}

	public int addSummaryValue(int level, String label, String value, String pageName)
	{
		summary.addElement(indent(level) + label + ": " + value);
		return summary.size() - 1;
	}

	public int setWithSummary(int level, String label, String path, Object value, String pageName)
	{
		set(path, value);
		return addSummaryValue(level, label, String.valueOf(value), pageName);
	}

	public void addFocusAction(int ref, Component c)
	{
		actions.put(new Integer(ref), c);
	}

	public void addSetAction(int ref, Table table, int row)
	{
		actions.put(new Integer(ref), table);
	}

	public Vector getSummary()
	{
		return summary;
	}

	public void clearSummary()
	{
		summary.removeAllElements();
		actions.clear();
	}
}

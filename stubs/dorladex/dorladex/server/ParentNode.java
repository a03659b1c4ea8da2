package dorladex.dorladex.server;

import java.util.Vector;

import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

/**
 * Stand-in for the host program's ParentNode: a node of the settings tree holding data nodes
 * and other nodes.
 */
public class ParentNode
{
	protected Script script;
	protected Server server;
	protected ParentNode parent;
	public String name = "";
	// the key names of the key nodes above this node, the nearest first
	protected String[] keyNames = new String[0];
	Vector children = new Vector();

	public ParentNode()
	{
	}

	public ParentNode(Script s, Server server)
	{
		this.script = s;
		this.server = server;
	}

	public void addChildren()
	{
	}

	public boolean getValuesFromServer()
	{
		return false;
	}

	public boolean callChildrenLocalToServer()
	{
		return false;
	}

	void initNode()
	{
		addChildren();
		getValuesFromServer();
	}

	private String[] childKeyNames()
	{
		if (!(this instanceof KeyNode))
			return keyNames;
		String[] res = new String[keyNames.length + 1];
		res[0] = name;
		System.arraycopy(keyNames, 0, res, 1, keyNames.length);
		return res;
	}

	ParentNode createNode(String className, String keyword)
	{
		ParentNode node;
		try
		{
			node = (ParentNode)Class.forName(getClass().getPackage().getName() + "." + className)
				.newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException("cannot create node " + className + ": " + e);
		}
		node.script = script;
		node.server = server;
		node.parent = this;
		node.name = keyword;
		node.keyNames = childKeyNames();
		node.initNode();
		return node;
	}

	protected void addChildDataNode(String keyword, TypeSpec spec, String template, int argNum)
	{
		DataNode data = new DataNode();
		data.name = keyword;
		data.spec = spec;
		data.template = template;
		data.keyNames = childKeyNames();
		data.parent = this;
		children.addElement(data);
	}

	protected void addChildParentNode(String className, String keyword)
	{
		children.addElement(createNode(className, keyword));
	}

	protected void addChildFactoryNode(String className, String keyword, boolean init)
	{
		children.addElement(createNode(className, keyword));
	}

	/**
	 * Sets a value as read from the print server, so it doesn't count as a change.
	 */
	public void setChildValue(String keyword, Object value)
	{
		Object child = findChild(keyword);
		if (child instanceof DataNode)
			((DataNode)child).value = ((DataNode)child).original = value;
	}

	static String nameOf(Object node)
	{
		return (node instanceof DataNode) ? ((DataNode)node).name : ((ParentNode)node).name;
	}

	// the child whose name is the path or its longest start before a dot
	Object findChild(String path)
	{
		Object best = null;
		for (int i = 0; i < children.size(); i++)
		{
			String n = nameOf(children.elementAt(i));
			if ((path.equalsIgnoreCase(n) || path.regionMatches(true, 0, n + ".", 0, n.length() + 1))
				&& (best == null || n.length() > nameOf(best).length()))
				best = children.elementAt(i);
		}
		return best;
	}

	String[] childNames()
	{
		Vector names = new Vector();
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (!(child instanceof KeyNode && ((KeyNode)child).deleted))
				names.addElement(nameOf(child));
		}
		String[] res = new String[names.size()];
		names.copyInto(res);
		return res;
	}

	private void addCommand(Vector cmds, String cmd)
	{
		if (cmd != null)
			cmds.addElement(cmd);
	}

	void collectCommands(Vector cmds, Script s)
	{
		KeyNode key = (this instanceof KeyNode) ? (KeyNode)this : null;
		if (key != null && key.deleted)
		{
			addCommand(cmds, key.purgeCommand(false));
			addCommand(cmds, key.purgeCommand(true));
			return;
		}
		boolean create = key != null && key.isNew;
		if (create && !callChildrenLocalToServer())
		{
			addCommand(cmds, key.createCommand(false));
			addCommand(cmds, key.createCommand(true));
		}
		for (int i = 0; i < children.size(); i++)
		{
			Object child = children.elementAt(i);
			if (child instanceof ParentNode)
				((ParentNode)child).collectCommands(cmds, s);
			else if (((DataNode)child).changed() && ((DataNode)child).template != null)
			{
				cmds.addElement(s.defCommand() + " " + ((DataNode)child).command());
				cmds.addElement(s.setCommand() + " " + ((DataNode)child).command());
			}
		}
		if (create && callChildrenLocalToServer())
		{
			addCommand(cmds, key.createCommand(false));
			addCommand(cmds, key.createCommand(true));
		}
	}

	// after sending: the values become the print server's, deleted key nodes go
	void commit()
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Object child = children.elementAt(i);
			if (child instanceof DataNode)
				((DataNode)child).original = ((DataNode)child).value;
			else if (child instanceof KeyNode && ((KeyNode)child).deleted)
				children.removeElementAt(i);
			else
			{
				if (child instanceof KeyNode)
					((KeyNode)child).isNew = false;
				((ParentNode)child).commit();
			}
		}
	}
}

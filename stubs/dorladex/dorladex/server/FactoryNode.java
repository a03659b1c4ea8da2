package dorladex.dorladex.server;

import java.util.Hashtable;

import dorladex.dorladex.TypeSpec;

/**
 * Stand-in for the host program's FactoryNode: a node whose children are key nodes that it
 * creates, read from the print server or added by a set.
 */
public class FactoryNode extends ParentNode
{
	protected Hashtable<String, TypeSpec> typeSpecs;

	public void addGrandChildrenTypeSpecs()
	{
	}

	public KeyNode createKeyNode(String keyName)
	{
		return null;
	}

	public void createKeyNodesFromServer()
	{
	}

	public TypeSpec getKeyNodeNameTypeSpec()
	{
		return null;
	}

	void initNode()
	{
		addChildren();
		addGrandChildrenTypeSpecs();
		getValuesFromServer();
		createKeyNodesFromServer();
	}

	/**
	 * Creates a key node of the named class from this node's package; it is added by
	 * addChildNode.
	 */
	protected KeyNode createChildKeyNode(String className, String keyName, boolean init)
	{
		return (KeyNode)createNode(className, keyName);
	}

	public void addChildNode(KeyNode node)
	{
		if (node != null)
			children.addElement(node);
	}
}

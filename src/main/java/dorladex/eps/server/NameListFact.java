package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

/**
 * A list of names kept by the print server, such as the NetWare file server access list. The
 * console names the list by the parent's keyword and this node's ("netware access"); "list" gives
 * one name a line.
 */
public class NameListFact extends FactoryNode
{
	protected String listName()
	{
		return parent.name + " " + name;
	}

	public KeyNode createKeyNode(String keyName)
	{
		NameNKN node = (NameNKN)createChildKeyNode("NameNKN", keyName, true);
		node.command = listName() + " " + keyName;
		return node;
	}

	public void createKeyNodesFromServer()
	{
		int cols[] = { 1 };

		try
		{
			String names[] = ((GordianServer)server).GetTokensEachLine("list " + listName(), 1, cols, " \t");
			if (names == null)
				return;
			for (int i = 0; i < names.length; i++)
				addChildNode(createKeyNode(names[i]));
		} catch (InDemoModeException e)	{
			return;
		}
	}

	public TypeSpec getKeyNodeNameTypeSpec()
	{
		return TypeSpec.fullhost(1, 64, false);
	}
}

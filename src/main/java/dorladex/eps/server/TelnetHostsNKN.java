package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class TelnetHostsNKN extends NamedKeyNode
	{

	/**
	 * The node has no create command of its own. Setting this address child sends "telnet host"
	 * with the node's name and the value, which creates the entry.
	 */
	public void addChildren()
		{
		// Called during initialization to allow the node to initialize
		// its own children.
		addChildDataNode(
			"address", // keyword
			null, // typeSpec
			"telnet host \"%1\" %v", // setCommandTemplate
			0);	// Arg#
		}

	public boolean callChildrenLocalToServer()
		{
		// Returns true if the node's children should be contacted
		// by the server before the node itself. This is done mostly
		// when the node is dependent on the children, or sending
		// the commands of the children to the server.
		return true;
		}

	/**
	 * Null, since the address child's command creates the entry.
	 */
	public String createCommand(boolean defaults)
		{
		// No data values to pass to the server.
		return null;
		}

	public boolean getValuesFromServer()
		{
		// Called during initialization to allow the nodes
		// to retrieve their data from the server
		// themselves.
		return false;
		}

	public String purgeCommand(boolean definitely)
		{
		// Clear the current entry, or purge the stored one.
		String command;

		// True clears the current entry; false purges the stored one.
		if (definitely)
			{
			command = "clear telnet host " + name;
			}
		else
			{
			command = "purge telnet host " + name;
			}
		return command;
		}

	}

/*
 * Builds the parallel ports of the service named by keyNames[0] from the "Ports:" line of its
 * "list service" reply. Only numbers inside the product's parallel port range become
 * ServicePortNKN nodes that carry the real port number.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

/**
 * The parallel ports a service uses, keyed by port number.
 */
public class ServicePortParallelFact extends FactoryNode
{
	private int startingPort, endingPort;

	public void addChildren()
	{
		startingPort = ((EPSServer)server).getStartingParallelPortNumber();
		endingPort = ((EPSServer)server).getEndingParallelPortNumber();
	}

	/**
	 * Returns null for a key that is not a number, or that falls outside startingPort to
	 * endingPort. For example, with a range of 3 to 3, the key "2" gives null.
	 */
	public KeyNode createKeyNode(String keyName)
	{
		int port;
		try
		{
			port = Integer.parseInt(keyName);
		} catch (NumberFormatException e)	{
			return null;
		}
		// A start of 0 marks no parallel ports.
		if (startingPort == 0 || port < startingPort || port > endingPort)
			return null;
		ServicePortNKN node = (ServicePortNKN)createChildKeyNode("ServicePortNKN", keyName, true);
		node.actualPortNum = port;
		return node;
	}

	public void createKeyNodesFromServer()
	{
		String ports;
		try
		{
			// The service name is quoted in the command, so names with spaces stay one argument.
			ports = ((GordianServer)server).GetTokenAfterToken("list service \"" + keyNames[0] + "\"", "Ports:", 1, " \t\r\n");
		} catch (InDemoModeException e)	{
			return;
		}
		// "N/A" and the like don't parse, so they add nothing.
		int portL[] = (ports == null) ? null : Page.convertIntListStringToArray(ports);
		if (portL == null)
			return;
		for (int i = 0; i < portL.length; i++)
			addChildNode(createKeyNode(Integer.toString(portL[i])));
	}

	public TypeSpec getKeyNodeNameTypeSpec()
	{
		return TypeSpec.decimal(startingPort, endingPort);
	}
}

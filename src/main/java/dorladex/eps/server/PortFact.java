package dorladex.eps.server;

import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.KeyNode;

/**
 * The server's serial or parallel ports, by keyword: one key node for each port number.
 */
public class PortFact extends FactoryNode
{
	private int startingPort, endingPort;

	public void addChildren()
	{
		EPSServer eps = (EPSServer)server;
		startingPort = name.equals("serial") ? eps.getStartingSerialPortNumber() : eps.getStartingParallelPortNumber();
		endingPort = name.equals("serial") ? eps.getEndingSerialPortNumber() : eps.getEndingParallelPortNumber();
	}

	public KeyNode createKeyNode(String keyName)
	{
		return createChildKeyNode("PortNKN", keyName, true);
	}

	public void createKeyNodesFromServer()
	{
		// A start of 0 marks no ports of that kind.
		if (startingPort > 0)
			for (int port = startingPort; port <= endingPort; port++)
				addChildNode(createKeyNode(Integer.toString(port)));
	}

	public TypeSpec getKeyNodeNameTypeSpec()
	{
		return TypeSpec.decimal(startingPort, endingPort);
	}
}

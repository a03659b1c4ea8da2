package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class ServicePortSerialFact extends FactoryNode
	{
	/**
	 * Key names run 1-based from startingPort to endingPort; each maps to a real serial port in
	 * startingSerialPort..endingSerialPort.
	 */
	private int startingPort, endingPort, startingSerialPort, endingSerialPort;

	public void addChildren()
		{
		// Called during initialization to allow the node to initialize
		// its own children.
		startingSerialPort = ((EPSServer)server).getStartingSerialPortNumber();
		endingSerialPort = ((EPSServer)server).getEndingSerialPortNumber();
		// Length of the serial range, so keys are renumbered from 1: serial ports 5..12 give
		// endingPort = 12 - (5 - 1) = 8, keys 1..8.
		endingPort = endingSerialPort - (startingSerialPort - 1);
		startingPort = 1;
		}

	public void addGrandChildrenTypeSpecs()
		{
		// Called during initialization to allow the node
		// to initialize the type specs of its grandchildren.
		}

	public KeyNode createKeyNode(String keyName)
		{
		// Returns a new KeyNode with the given keyName.
		// Returns null if the keyName is unacceptable.
		int port;

		try
			{
			// The keyname should be a port number
			port = Integer.parseInt(keyName);
			}
		catch (NumberFormatException e)
			{
			// Don't create a node with bad parameters!
			Debug.report("Illegal port key node name: " + keyName);
			return null;
			}
		// Check the range
		if (port < startingPort || port > endingPort)
			{
			// This ain't no good!
			Debug.report("Illegal port key node name: " + keyName);
			return null;
			}
		// Also need the actual serial port number
		int actualPort = port + startingSerialPort - 1;
		// Create the key node
		ServicePortNKN node =
			(ServicePortNKN)createChildKeyNode("ServicePortNKN",keyName,true);
		// Store the actual port number
		node.actualPortNum = actualPort;
		return node;
		}

	public void createKeyNodesFromServer()
		{
		String ports;
		int portL[]; // Servers 1,2,3,4,...

		try
			{
			ports = ((GordianServer)server).GetTokenAfterToken(
				"list service \"" + keyNames[0] + "\"", // Command
				"Ports:",				// Header preceding desired data
				1,						// Which token after header is desired?
				" \t\r\n");				// Token separators
			}
		catch (InDemoModeException e)
			{
			// Demo mode is handled like an empty reply, so no child nodes are created.
			ports = null;
			}

		if (ports == null)
			{
			return;	// Maybe that service isn't running?
			}
		// These words take the place of a port list when the service has none, so the token after
		// "Ports:" is a label rather than numbers.
		if (ports.equalsIgnoreCase("Characteristics:") ||
			 ports.equalsIgnoreCase("N/A") ||
			 ports.equalsIgnoreCase("(Telnet") ||
			 ports.equalsIgnoreCase("(TCP"))
			{
			// There are no associated port numbers, so return
			return;
			}
		// Try to parse a list of ints into an array
		portL = Page.convertIntListStringToArray(ports);
		// A list that won't parse is reported and no children are added.
		if (portL == null)
			{
			// Whoops!
			Debug.report("SERVER",1,
				this.getClass().getName()
				+ " parsing got bad port list: " + ports);
			return;
			}
		// Now we have a list of server numbers that lives in an array...
		// create serial port key nodes that match up
		for (int port = 0; port < portL.length; port++)
			{
			// Check the range... 
			if(portL[port] < startingSerialPort || portL[port] > endingSerialPort)
				{
				// Not our responsibility!!
				continue; // Yes, this is a for loop!
				}
			// We need the serial port number as the name of the node
			int snum = portL[port] - startingSerialPort + 1;
			// Inverse of the mapping in createKeyNode: serial port 7 with a start of 5 gives key
			// "3", which maps back to 7. The range check above keeps the key within
			// startingPort..endingPort.
			addChildNode(createKeyNode(Integer.toString(snum)));
			}
		}

	public TypeSpec getKeyNodeNameTypeSpec()
		{
		// Returns a TypeSpec describing the legal values of
		// the name of key nodes of this type.
		return TypeSpec.decimal(startingPort, endingPort);
		}

	}

package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class TelnetHostsFact extends FactoryNode
	{

	public void addGrandChildrenTypeSpecs()
		{
		// Every host's "address" child must be an IP address.
		typeSpecs = new Hashtable<String, TypeSpec>(1);
		typeSpecs.put(
			"address",
			TypeSpec.ipaddress());
		}

	public KeyNode createKeyNode(String keyName)
		{
		// We don't need to check the keyName now because the
		// getKeyNodeNameTypeSpec method guarantees a good one.
		return createChildKeyNode("TelnetHostsNKN",keyName,true);
		}

	public void createKeyNodesFromServer()
		{
		int cols[] = { 1, 2 }; // Addresses are in column 1, host names in 2

		try
			{
			String hosts[] = ((GordianServer)server).GetTokensEachLine(
				"list telnet hosts", // Command
				2,							// Num data per line
				cols,						// Columns in which they are located
				" \t");					// Token separators
			// Has our request been refused?
			if (hosts == null)
				return;

			// Tokens arrive flat in pairs: even index is the address, odd index the host name. The
			// host name becomes the key and the address is stored as its child.
			for (int i = 0; i < hosts.length; i += 2)
				{
				// This loop increments in steps of two, because each
				// host has an address associated with it.
				TelnetHostsNKN node =
					(TelnetHostsNKN)createKeyNode(hosts[i+1]);
				// Add the node...
				addChildNode(node);
				// ...and set its address.
				node.setChildValue("address", hosts[i]);
				}
			}
		catch (InDemoModeException e)
			{
			// This is OK... but we can't get the
			// list of server nodes we are supposed to contain!
			return;
			}
		}

	public TypeSpec getKeyNodeNameTypeSpec()
		{
		// Returns a TypeSpec describing the legal values of
		// the name of key nodes of this type.
		return TypeSpec.fullhost(1,64,false);
		}

	/**
	 * Addresses are filled in by createKeyNodesFromServer, so no separate fetch is done here.
	 */
	public boolean getValuesFromServer()
		{
		// Called during initialization to allow the nodes
		// to retrieve their data from the server
		// themselves.
		return false;
		}

	}

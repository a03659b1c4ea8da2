/*
 * Builds the NetWare protocol node: the protocol switch, internal routing and the four
 * encapsulations as enabled/disabled settings, plus the access list and NDS nodes. All six values
 * are read from one "list proto netware" reply.
 */
package dorladex.eps.server;

import dorladex.dorladex.TypeSpec;

/**
 * Node for NetWare: the protocol, internal routing, the encapsulations, the file server access
 * list and NDS.
 */
public class NetwareCN extends ProtocolCN
{
	private static final String[] children =
		{ "protocol", "internal routing", "ethernet II", "native", "snap", "802_2" };
	private static final String[] labels =
		{ "Protocol:", "Internal Routing:", "Ethernet II:", "Native:", "SNAP:", "802.2:" };

	public void addChildren()
	{
		super.addChildren();
		// Starts at 1 because super.addChildren has already added "protocol".
		for (int i = 1; i < children.length; i++)
			addChildDataNode(children[i], TypeSpec.enableddisabled(),
				"proto netware " + children[i] + " %v", 0);
		addChildFactoryNode("NameListFact", "access", true);
		addChildParentNode("NetwareNDSCN", "nds");
	}

	public boolean getValuesFromServer()
	{
		String[] resParms = readValues("list proto netware", labels);
		// children and labels line up index by index, and in demo mode every value is Disabled.
		for (int i = 0; i < children.length; i++)
			setChildValue(children[i], (resParms == null) ? "Disabled" : resParms[i]);
		return true;
	}
}

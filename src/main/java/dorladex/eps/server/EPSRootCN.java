package dorladex.eps.server;

import dorladex.dorladex.Script;
import dorladex.dorladex.server.ParentNode;
import dorladex.dorladex.server.Server;

/**
 * Root of the settings tree of an EPS print server.
 */
public class EPSRootCN extends ParentNode
{
	public EPSRootCN(Script s, Server server)
	{
		super(s, server);
	}

	public void addChildren()
	{
		addChildParentNode("ServerCN", "server");
		addChildParentNode("IPCN", "ip");
		addChildParentNode("ProtocolCN", "appletalk");
		addChildParentNode("ProtocolCN", "lanmanager");
		addChildParentNode("LATCN", "lat");
		addChildParentNode("NetwareCN", "netware");
		addChildParentNode("PortCN", "port");
		addChildFactoryNode("ServicesFact", "service", true);
		addChildParentNode("SLIPCN", "slip");
		// Telnet hosts exist only for products with outgoing lines, as in the maintenance tree.
		if (((EPSServer)server).hasOutgoing())
			addChildFactoryNode("TelnetHostsFact", "telnet hosts", true);
	}
}

package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

/**
 * One service: the ports it uses.
 */
public class ServiceNKN extends NamedKeyNode
{
	public void addChildren()
	{
		addChildParentNode("PortCN", "port");
	}
}

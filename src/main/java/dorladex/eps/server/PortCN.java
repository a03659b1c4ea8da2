package dorladex.eps.server;

import dorladex.dorladex.server.ParentNode;

/**
 * Node for ports: the server's own ports ("port"), or the ports a service uses
 * ("service.<name>.port").
 */
public class PortCN extends ParentNode
{
	public void addChildren()
	{
		if (keyNames.length > 0)
		{
			addChildFactoryNode("ServicePortSerialFact", "serial", true);
			addChildFactoryNode("ServicePortParallelFact", "parallel", true);
		}
		else
		{
			addChildFactoryNode("PortFact", "serial", true);
			addChildFactoryNode("PortFact", "parallel", true);
		}
	}
}

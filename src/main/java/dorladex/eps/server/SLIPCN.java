package dorladex.eps.server;

import dorladex.dorladex.server.ParentNode;

/**
 * Node for SLIP: its per-port settings.
 */
public class SLIPCN extends ParentNode
{
	public void addChildren()
	{
		addChildFactoryNode("SLIPPortFact", "port", true);
	}
}

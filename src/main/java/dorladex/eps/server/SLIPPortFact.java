package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;

/**
 * SLIP per-port settings. It holds the type specs of each port's settings: the MTU.
 */
public class SLIPPortFact extends FactoryNode
{
	public void addGrandChildrenTypeSpecs()
	{
		typeSpecs = new Hashtable<String, TypeSpec>(1);
		typeSpecs.put("mtu", TypeSpec.decimal(64, 1006));
	}
}

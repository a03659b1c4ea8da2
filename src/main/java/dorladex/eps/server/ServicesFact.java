package dorladex.eps.server;

import dorladex.dorladex.server.KeyNode;

/**
 * The services defined on the print server ("list services"), each with the ports it uses.
 */
public class ServicesFact extends NameListFact
{
	protected String listName()
	{
		return "services";
	}

	public KeyNode createKeyNode(String keyName)
	{
		return createChildKeyNode("ServiceNKN", keyName, true);
	}
}

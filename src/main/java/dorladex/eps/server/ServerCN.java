/*
 * Holds the print server's name, written with a quoted "server name" command. The name is read
 * back as the token after "Server Name:" in the "list server" reply, and in demo mode it gets
 * Server.NO_VALUE.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.ParentNode;
import dorladex.dorladex.server.Server;

/**
 * Node for the server's own settings: its name.
 */
public class ServerCN extends ParentNode
{
	public void addChildren()
	{
		addChildDataNode("name", TypeSpec.fullhost(1, 16, false), "server name \"%v\"", 0);
	}

	public boolean getValuesFromServer()
	{
		try
		{
			setChildValue("name", ((GordianServer)server).GetTokenAfterToken("list server", "Server Name:", 1, " \t\r\n"));
		} catch (InDemoModeException e)	{
			setChildValue("name", Server.NO_VALUE);
		}
		return true;
	}
}

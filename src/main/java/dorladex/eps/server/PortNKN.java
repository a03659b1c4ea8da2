package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.Server;

/**
 * One port: speed and access for a serial port, bitronics for a parallel one, read from
 * "list port <n>".
 */
public class PortNKN extends KeyNode
{
	private boolean serial;

	public void addChildren()
	{
		serial = parent.name.equals("serial");
		if (serial)
		{
			addChildDataNode("speed", null, "port %1 speed %v", 0);
			addChildDataNode("access", null, "port %1 access %v", 0);
		}
		else
			addChildDataNode("bitronics", null, "port %1 bitronics %v", 0);
	}

	public boolean getValuesFromServer()
	{
		String[] terms = { "Speed:", "Access:", "Bitronics:" };
		int[] counts = { 1, 1, 1 };
		String[] resParms = { Server.NO_VALUE, Server.NO_VALUE, Server.NO_VALUE };
		try
		{
			resParms = ((GordianServer)server).GetTokenAfterTokens("list port " + name, terms, counts, " \t\r\n");
		} catch (InDemoModeException e)	{
			// demo mode: the values stay NO_VALUE
		}
		if (serial)
		{
			setChildValue("speed", resParms[0]);
			setChildValue("access", resParms[1]);
		}
		else
			setChildValue("bitronics", resParms[2]);
		return true;
	}
}

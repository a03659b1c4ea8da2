package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

/**
 * A port that a service uses. Its commands name the actual port number.
 */
public class ServicePortNKN extends NamedKeyNode
{
	public int actualPortNum;

	public String createCommand(boolean running)
	{
		return (running ? "set" : "define") + " service \"" + keyNames[0] + "\" port " + actualPortNum;
	}

	public String purgeCommand(boolean running)
	{
		return (running ? "clear" : "purge") + " service \"" + keyNames[0] + "\" port " + actualPortNum;
	}
}

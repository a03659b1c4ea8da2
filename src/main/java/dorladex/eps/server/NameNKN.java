package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

/**
 * An entry of a name list that has nothing but its name. Its factory sets the console words that
 * name it.
 */
public class NameNKN extends NamedKeyNode
{
	String command;

	public String createCommand(boolean running)
	{
		return (running ? "set " : "define ") + command;
	}

	public String purgeCommand(boolean running)
	{
		return (running ? "clear " : "purge ") + command;
	}
}

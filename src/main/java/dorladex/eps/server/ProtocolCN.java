package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.ParentNode;

/**
 * Node for a protocol: its "protocol" child is read from "list proto <keyword>".
 */
public class ProtocolCN extends ParentNode
{
	public void addChildren()
	{
		addChildDataNode("protocol", TypeSpec.enableddisabled(), "proto " + name + " %v", 0);
	}

	public boolean getValuesFromServer()
	{
		String[] labels = { "Protocol:" };
		String[] resParms = readValues("list proto " + name, labels);
		setChildValue("protocol", (resParms == null) ? "Disabled" : resParms[0]);
		return true;
	}

	/**
	 * The token after each label in the reply to the command, "" for "(undefined)"; null in demo
	 * mode.
	 */
	protected String[] readValues(String command, String[] labels)
	{
		int[] counts = new int[labels.length];
		for (int i = 0; i < counts.length; i++)
			counts[i] = 1;
		String[] resParms;
		try
		{
			resParms = ((GordianServer)server).GetTokenAfterTokens(command, labels, counts, " \t\r\n");
		} catch (InDemoModeException e)	{
			return null;
		}
		for (int i = 0; i < resParms.length; i++)
			if (resParms[i].equals("(undefined)"))
				resParms[i] = "";
		return resParms;
	}
}

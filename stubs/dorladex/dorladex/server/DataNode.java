package dorladex.dorladex.server;

import dorladex.dorladex.TypeSpec;

/**
 * Stand-in for the host program's data node: one value of the settings tree and the command
 * template that sends it (%v the value, %1 the first key name above it).
 */
class DataNode
{
	String name;
	TypeSpec spec;
	String template;
	String[] keyNames;
	ParentNode parent;
	Object value, original;

	String command()
	{
		String cmd = template;
		int i = cmd.indexOf("%1");
		if (i != -1)
			cmd = cmd.substring(0, i) + keyNames[0] + cmd.substring(i + 2);
		i = cmd.indexOf("%v");
		if (i != -1)
			cmd = cmd.substring(0, i) + value + cmd.substring(i + 2);
		return cmd;
	}

	boolean changed()
	{
		return (value == null) ? original != null : !value.equals(original);
	}
}

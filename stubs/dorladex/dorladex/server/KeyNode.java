package dorladex.dorladex.server;

/**
 * Stand-in for the host program's KeyNode: a child of a factory, named by its key.
 */
public class KeyNode extends ParentNode
{
	boolean isNew, deleted;

	/**
	 * The command that creates the entry, stored (false) or running (true); null when none.
	 */
	public String createCommand(boolean running)
	{
		return null;
	}

	/**
	 * The command that removes the entry, stored (false) or running (true); null when none.
	 */
	public String purgeCommand(boolean running)
	{
		return null;
	}
}

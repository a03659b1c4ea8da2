package dorladex.dorladex;

/**
 * Stand-in for the host program's ResultMessage: a command sent and the print server's reply.
 */
public class ResultMessage {
	public String command;
	public String result;
	public boolean handled;

	public ResultMessage(String command, String result) {
		this.command = command;
		this.result = result;
	}

	public String toString() {
		return command + " -> " + ((result == null) ? "(no reply)" : result.trim());
	}
}

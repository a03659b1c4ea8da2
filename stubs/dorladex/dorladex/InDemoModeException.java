package dorladex.dorladex;

/**
 * Stand-in for the host program's InDemoModeException: thrown for every command sent to a demo
 * target.
 */
public class InDemoModeException extends Exception {
	public InDemoModeException(String command) {
		super("demo mode: " + command);
	}
}

package dorladex.dorladex;

/**
 * Stand-in for the host program's Debug: writes its reports to standard error.
 */
public class Debug {
	public static void report(String text) {
		System.err.println(text);
	}

	public static void report(String category, int level, String text) {
		System.err.println(category + ": " + text);
	}

	public static void printStackTrace(Throwable t) {
		t.printStackTrace(System.err);
	}
}

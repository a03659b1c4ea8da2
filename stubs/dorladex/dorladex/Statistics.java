package dorladex.dorladex;

/**
 * Stand-in for the host program's Statistics: keeps the statistics start page.
 */
public class Statistics {
	private String startPage;

	public Statistics(String startPage, Script script) {
		this.startPage = startPage;
	}

	public String toString() {
		return "Statistics start page: " + startPage;
	}
}

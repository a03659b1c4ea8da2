package dorladex.dorladex;

/**
 * Stand-in for the host program's Target: a print server's console address, or a demo target
 * carrying a product ID.
 */
public class Target {
	private String host;
	private int port;
	private String demoProductID;

	public Target(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public static Target demo(String productID) {
		Target t = new Target(null, 0);
		t.demoProductID = productID;
		return t;
	}

	public boolean isDemo() {
		return demoProductID != null;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDemoProductID() {
		return demoProductID;
	}

	public boolean equals(Object o) {
		return (o instanceof Target) && toString().equals(o.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return isDemo() ? "demo:" + demoProductID : host + ":" + port;
	}
}

/*
 * Stand-in for a print server's text console (EPS family), for the example and the tests only.
 * It is not a print server: a small TCP server on 127.0.0.1 that keeps the settings in memory and
 * answers the console commands the project sends, in the plain format of the shared contract.
 *
 * Start: java printserver.PrintServerStandIn --port N --product ID --name NAME --version V
 * (defaults: port 2323, product 1b, name EPS1, version V3.5/1).
 */
package printserver;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class PrintServerStandIn {
	private static final String PROMPT = "Local> ";
	private static final String INVALID = "%Error: Invalid parameter\n";
	/** Keys of the scalar settings: "def|set KEY VALUE", VALUE being the last token. */
	private static final String SCALARS = "server (name|loadhost|software|subnet|domain|nameserver|secondary nameserver)"
		+ "|proto (ip|appletalk|lanmanager|lat|netware)"
		+ "|proto ip (ipaddress|timeserver|tcpkeepalive|gateway|secondary gateway)"
		+ "|proto netware (internal routing|ethernet ii|native|snap|802_2)"
		+ "|netware nds (context|tree)|port [0-9]+ (speed|access|bitronics)"
		+ "|snmp community .+ access|telnet host .+";
	/** List entries: the whole argument line is the key. */
	private static final String LISTS = "netware access .+|ip security .+|service .+ port [0-9]{1,5}";
	/** Keys whose "set" waits for init reload while another connection is open. */
	private static final String NEEDS_RELOAD = "proto .*|server (subnet|domain|nameserver|secondary nameserver)";
	/** Pages of "Label: value" lines: what, then label and key pairs ("=text" is literal text). */
	private static final String[][] PAGES = {
		{ "server boot", "TFTP Loadhost", "server loadhost", "Software File", "server software" },
		{ "proto tcp", "TCP/IP Address", "proto ip ipaddress", "Subnet Mask", "server subnet",
			"Nameserver", "server nameserver", "Backup Nameserver", "server secondary nameserver",
			"TCP/IP Gateway", "proto ip gateway", "Backup Gateway", "proto ip secondary gateway",
			"Domain Name", "server domain", "Daytime Queries", "proto ip timeserver",
			"TCP Keepalives", "proto ip tcpkeepalive" },
		{ "proto appletalk", "Protocol", "proto appletalk" },
		{ "proto lanmanager", "Protocol", "proto lanmanager" },
		{ "proto lat", "Protocol", "proto lat", "Licensed", "=No" },
		{ "proto netware", "Protocol", "proto netware", "Internal Routing", "proto netware internal routing",
			"Ethernet II", "proto netware ethernet ii", "Native", "proto netware native",
			"SNAP", "proto netware snap", "802.2", "proto netware 802_2" },
		{ "port #", "Speed", "port # speed", "Access", "port # access", "Bitronics", "port # bitronics" } };

	private final String productID, productName, version;
	private int port;
	private ServerSocket listener;
	private Thread acceptThread;
	private final Vector<Socket> connections = new Vector<Socket>();
	private TreeMap<String, String> stored = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private TreeMap<String, String> running;

	public PrintServerStandIn(int port, String productID, String productName, String version) {
		this.port = port;
		this.productID = productID;
		this.productName = productName;
		this.version = version;
		String[] defaults = { "server name", "EPS_" + productID.toUpperCase(),
			"proto ip", "Enabled", "proto ip ipaddress", "192.0.2.10", "server subnet", "255.255.255.0",
			"proto ip timeserver", "Enabled", "proto ip tcpkeepalive", "Enabled",
			"proto appletalk", "Enabled", "proto lanmanager", "Enabled", "proto lat", "Enabled",
			"proto netware", "Enabled", "proto netware internal routing", "Disabled",
			"proto netware ethernet II", "Enabled", "proto netware native", "Disabled",
			"proto netware snap", "Disabled", "proto netware 802_2", "Disabled",
			"netware access local", "", "snmp community public access", "Read",
			"services PRINT_S1", "PRINT_S1", "service PRINT_S1 port 1", "" };
		for (int i = 0; i < defaults.length; i += 2)
			stored.put(defaults[i], defaults[i + 1]);
		running = new TreeMap<String, String>(stored);
	}

	public int getPort() {
		return port;
	}

	/** Opens the listening socket and runs the accept loop in a daemon thread. */
	public void start() {
		try {
			listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new RuntimeException("cannot listen on 127.0.0.1:" + port, e);
		}
		port = listener.getLocalPort();
		acceptThread = new Thread("print server stand-in " + port) {
			public void run() {
				try {
					while (true) {
						final Socket s = listener.accept();
						connections.add(s);
						Thread t = new Thread("print server connection") {
							public void run() {
								serve(s);
							}
						};
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException e) {
					// listener closed by stop()
				}
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void stop() {
		close(listener);
		closeAll();
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
			out.write(PROMPT);
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				String reply = execute(line);
				if (reply == null)
					break; // init reload: every connection is closed already
				out.write(reply + PROMPT);
				out.flush();
			}
		} catch (IOException e) {
			// connection closed
		}
		close(s);
		connections.remove(s);
	}

	private synchronized void closeAll() {
		for (Socket s : new Vector<Socket>(connections))
			close(s);
		connections.clear();
	}

	private static void close(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Runs one command line; returns the reply lines, or null when the connection is to end. */
	synchronized String execute(String line) {
		Vector<String> t = tokens(line);
		if (t.isEmpty())
			return "";
		String verb = t.remove(0).toLowerCase();
		String args = String.join(" ", t);
		if (verb.equals("def") || verb.equals("define") || verb.equals("set")) {
			if (is(args, "(proto lat|netware nds) license( .*)?"))
				return "%Error: Invalid license string\n";
			String key = args, value = "";
			if (!is(args, LISTS)) {
				if (t.size() < 2)
					return INVALID;
				value = t.remove(t.size() - 1);
				key = String.join(" ", t);
				if (!is(key, SCALARS) || (is(key, "proto [a-z]+") && !is(value, "enabled|disabled")))
					return INVALID;
			}
			TreeMap<String, String> m = verb.equals("set") ? running : stored;
			String reply = "";
			if (m == running && connections.size() > 1 && is(key, NEEDS_RELOAD)) {
				m = stored;
				reply = "%Warning: There are still active connections; the change takes effect after init reload\n";
			}
			put(m, key, value);
			if (is(key, "service .+ port [0-9]+"))
				put(m, "services " + t.get(1), t.get(1));
			return reply;
		}
		if (verb.equals("purge") || verb.equals("clear")) {
			TreeMap<String, String> m = verb.equals("purge") ? stored : running;
			if (t.size() == 2 && t.get(0).equalsIgnoreCase("snmp"))
				args = "snmp community " + t.get(1) + " access";
			else if (!is(args, "telnet host .+|" + LISTS))
				return INVALID;
			m.remove(args);
			return "";
		}
		if (verb.equals("list") || verb.equals("show"))
			return show(verb.equals("list") ? stored : running, t, args.toLowerCase());
		if (verb.equals("init") && args.equalsIgnoreCase("reload")) {
			running = new TreeMap<String, String>(stored);
			closeAll();
			return null;
		}
		return "%Error: Unknown command\n";
	}

	private String show(TreeMap<String, String> m, Vector<String> t, String what) {
		StringBuffer b = new StringBuffer();
		if (what.equals("server")) {
			b.append("Server Name: " + value(m, "server name") + "\n");
			b.append("Product ID: " + productID + "\nProduct Name: " + productName + "\n");
			b.append("Software Version: " + version + "\n");
		} else if (what.equals("netware nds")) {
			b.append("Context: " + value(m, "netware nds context") + "\n");
			b.append("Tree: " + value(m, "netware nds tree") + "\n");
			boolean licensed = productID.equalsIgnoreCase("5y") || productID.equalsIgnoreCase("5z");
			b.append("Licensed: " + (licensed ? "Yes" : "No") + "\nLicense: (undefined)\n");
		} else if (what.equals("telnet hosts")) {
			for (String[] e : entries(m, "telnet host "))
				b.append(e[1] + " " + e[0] + "\n");
		} else if (what.equals("snmp")) {
			for (String[] e : entries(m, "snmp community ")) // e[0] is "NAME access"
				b.append(e[0].substring(0, e[0].length() - 7) + "  "
					+ (e[1].length() == 0 ? "" : e[1].substring(0, 1).toUpperCase() + e[1].substring(1).toLowerCase()) + "\n");
		} else if (what.equals("netware access") || what.equals("ip security") || what.equals("services")) {
			for (String[] e : entries(m, what + " "))
				b.append(e[0] + "\n");
		} else if (t.size() == 2 && what.startsWith("service ")) {
			String name = m.get("services " + t.get(1));
			if (name == null)
				return INVALID;
			TreeSet<Integer> ports = new TreeSet<Integer>();
			for (String[] e : entries(m, "service " + name + " port "))
				ports.add(Integer.valueOf(e[0]));
			StringBuffer p = new StringBuffer();
			for (Integer first : ports) {
				if (ports.contains(first - 1))
					continue; // inside a run
				int last = first;
				while (ports.contains(last + 1))
					last++;
				p.append((p.length() > 0 ? "," : "") + first + (last > first ? "-" + last : ""));
			}
			b.append("Service: " + name + "\nPorts: " + (p.length() > 0 ? p : "N/A") + "\n");
			b.append("Characteristics: Postscript Disabled\n");
		} else {
			String n = what.matches("port [0-9]+") ? what.substring(5) : null;
			String[] page = null;
			for (int i = 0; i < PAGES.length; i++)
				if (PAGES[i][0].equals(n == null ? what : "port #"))
					page = PAGES[i];
			if (page == null)
				return INVALID;
			for (int i = 1; i < page.length; i += 2) {
				if (page[i].equals("TCP/IP Address") && "Disabled".equalsIgnoreCase(m.get("proto ip")))
					continue;
				b.append(page[i] + ": " + value(m, n == null ? page[i + 1] : page[i + 1].replace("#", n)) + "\n");
			}
		}
		return b.toString();
	}

	/** The value of a scalar setting as the console shows it. */
	private String value(TreeMap<String, String> m, String key) {
		String v = key.startsWith("=") ? key.substring(1) : m.get(key);
		if (v != null && v.length() > 0)
			return v;
		if (key.equals("server software"))
			return "(default path) " + productName.toLowerCase() + ".sys";
		if (key.matches("port [0-9]+ .*"))
			return key.endsWith("speed") ? "9600" : key.endsWith("access") ? "Dynamic" : "Enabled";
		return "(undefined)";
	}

	private static boolean is(String s, String regex) {
		return s.matches("(?i)" + regex);
	}

	/** Entries whose key starts with prefix: { rest of the key, value }. */
	private static Vector<String[]> entries(TreeMap<String, String> m, String prefix) {
		Vector<String[]> v = new Vector<String[]>();
		for (Map.Entry<String, String> e : m.entrySet())
			if (e.getKey().regionMatches(true, 0, prefix, 0, prefix.length()) && e.getKey().length() > prefix.length())
				v.add(new String[] { e.getKey().substring(prefix.length()), e.getValue() });
		return v;
	}

	/** Stores a setting; the key keeps the case it was last given in. */
	private static void put(TreeMap<String, String> m, String key, String value) {
		m.remove(key);
		m.put(key, value);
	}

	/** Splits a command line at white space; "..." is one token, quotes removed. */
	private static Vector<String> tokens(String line) {
		Vector<String> t = new Vector<String>();
		StringBuffer b = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (!quoted && Character.isWhitespace(c)) {
				if (b != null)
					t.add(b.toString());
				b = null;
				continue;
			}
			if (b == null)
				b = new StringBuffer();
			if (c == '"')
				quoted = !quoted;
			else
				b.append(c);
		}
		if (b != null)
			t.add(b.toString());
		return t;
	}

	public static void main(String[] args) throws InterruptedException {
		int port = 2323;
		String id = "1b", name = "EPS1", version = "V3.5/1";
		for (int i = 0; i < args.length; i += 2) {
			String a = args[i], v = i + 1 < args.length ? args[i + 1] : null;
			if (v != null && a.equals("--port") && v.matches("[0-9]+"))
				port = Integer.parseInt(v);
			else if (v != null && a.equals("--product"))
				id = v;
			else if (v != null && a.equals("--name"))
				name = v;
			else if (v != null && a.equals("--version"))
				version = v;
			else {
				System.err.println("usage: java printserver.PrintServerStandIn [--port N] [--product ID] [--name NAME] [--version V]");
				System.exit(2);
			}
		}
		PrintServerStandIn ps = new PrintServerStandIn(port, id, name, version);
		ps.start();
		System.out.println("Print server stand-in (" + id + ", " + name + ", " + version + ") on 127.0.0.1:" + ps.getPort());
		ps.acceptThread.join();
	}
}

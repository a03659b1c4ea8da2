package dorladex.dorladex;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

/**
 * Stand-in for the host program's Script: the base of a script. It logs in to a print server's
 * console ("GordianTelnet"), sends it commands, creates the main server object, applies the
 * settings changes, opens the initial setup wizard and shows help.
 */
public abstract class Script {
	private static final String PROMPT = "Local> ";

	public static PictureManager pictureManager = new PictureManager();

	public Target defaultTarget;
	protected Server mainServer;
	public Vector lastResults;
	public Vector lastRebootTargets;
	private Hashtable links = new Hashtable();	// Target -> its open console Socket
	private Frame window;
	private Preferences preferences = new Preferences();
	private ScriptInfo info;

	/**
	 * Stand-in for the host's picture manager: every image is a blank placeholder.
	 */
	public static class PictureManager {
		public Image getImage(String name) {
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		}
	}

	protected abstract Maintenance createMaintenance();
	protected abstract Statistics createStatistics();
	protected abstract String firstInitialSetup();
	protected abstract String getHelpDatabaseName();
	protected abstract String getRequiredDorlaDexVersion();
	public abstract String getScriptVersion();
	public abstract long getScriptBuildNumber();
	public abstract String getAuthenticationType(Vector otherInfo);
	public abstract String getMinFirmwareVersion();
	public abstract String defCommand();
	public abstract String setCommand();
	public abstract String clearCommand();
	public abstract String purgeCommand();
	public abstract Vector needToRebootScript();
	public abstract void rebootReload(Target target) throws InDemoModeException;
	public abstract boolean isValidFirmwareFile(Target target, InputStream in);

	public static String getCompanyName() {
		return OEMInfo.getCompanyName();
	}

	/**
	 * Compares versions like "V3.5/1" and "B3.5/401" by their numbers (major, minor, then the
	 * number after '/'); the letters are ignored. Below 0 when a is older than b.
	 */
	public static int lantronixVersionCompare(String a, String b) {
		int[] x = versionNumbers(a), y = versionNumbers(b);
		for (int i = 0; i < 3; i++)
			if (x[i] != y[i])
				return (x[i] < y[i]) ? -1 : 1;
		return 0;
	}

	private static int[] versionNumbers(String v) {
		int[] n = new int[3];
		int i = 0;
		for (int k = 0; v != null && k < v.length(); k++) {
			char ch = v.charAt(k);
			if (Character.isDigit(ch))
				n[i] = n[i] * 10 + (ch - '0');
			else if ((ch == '.' || ch == '/') && i < 2)
				i++;
		}
		return n;
	}

	public Frame getScriptWindow() {
		if (window == null)
			window = new Frame(getClass().getName());
		return window;
	}

	public Object getApplication() {
		return null;
	}

	public Server getMainServer() {
		return mainServer;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * The class named like the script plus "Info".
	 */
	public ScriptInfo getScriptInfo() {
		if (info == null) {
			try {
				info = (ScriptInfo)Class.forName(getClass().getName() + "Info").newInstance();
			} catch (Exception e) {
				throw new RuntimeException("no script info: " + e);
			}
		}
		return info;
	}

	public String getProductID(Target target) {
		return (mainServer == null) ? null : ((GordianServer)mainServer).getProductID();
	}

	public String getProductName(Target target) {
		return (mainServer == null) ? null : mainServer.getProductName();
	}

	public String getPage1StatsBitmap() {
		return "StatsBM";
	}

	public String getPage1StatsBitmapDir() {
		return "common";
	}

	public String getPage1StatsPrompt() {
		return "Shows the statistics of the " + getProductName(defaultTarget) + ".";
	}

	public String getPage1StatsTitle() {
		return "Server Statistics";
	}

	/**
	 * Logs in, reads the print server's identity, refuses firmware older than the minimum and
	 * creates the main server object, <script package>.server.<family name>Server.
	 */
	public void connect(Target target) throws IOException {
		Vector otherInfo = new Vector();
		if (!"GordianTelnet".equals(getAuthenticationType(otherInfo)))
			throw new IOException("unknown authentication type");
		String id, name, version;
		if (target.isDemo()) {
			id = target.getDemoProductID();
			name = "EPS Demo";
			version = getMinFirmwareVersion();
		} else {
			String res;
			try {
				res = sendCommand(target, "show server");
			} catch (InDemoModeException e) {
				throw new IOException(e.getMessage());
			}
			id = lineValue(res, "Product ID:");
			name = lineValue(res, "Product Name:");
			version = lineValue(res, "Software Version:");
			if (id == null || name == null || version == null)
				throw new IOException("no identity from " + target + ": " + res);
		}
		String min = (otherInfo.size() > 1) ? (String)otherInfo.elementAt(1)
			: getMinFirmwareVersion();
		if (lantronixVersionCompare(version, min) < 0)
			throw new IOException("software version " + version + " is older than " + min);
		GordianServer server;
		try {
			server = (GordianServer)Class.forName(getClass().getPackage().getName() + ".server."
				+ getScriptInfo().getFamilyName() + "Server").newInstance();
		} catch (Exception e) {
			throw new IOException("cannot create the server object: " + e);
		}
		server.setup(this, target, id, name, version);
		mainServer = server;
		defaultTarget = target;
	}

	// the rest of the line after label, or null
	private static String lineValue(String res, String label) {
		int i = (res == null) ? -1 : res.indexOf(label);
		if (i == -1)
			return null;
		int end = res.indexOf('\n', i);
		return res.substring(i + label.length(), (end == -1) ? res.length() : end).trim();
	}

	/**
	 * Sends one command line and returns the reply up to the prompt; null when the console
	 * can't be reached.
	 */
	public String sendCommand(Target target, String cmd) throws InDemoModeException {
		return sendCommand(target, cmd, true, false);
	}

	/**
	 * wait false: don't read a reply (returns null); dropLink true: close the connection after
	 * sending, the next command connects again.
	 */
	public synchronized String sendCommand(Target target, String cmd, boolean wait,
		boolean dropLink) throws InDemoModeException {
		if (target.isDemo())
			throw new InDemoModeException(cmd);
		// a second try on a fresh connection, as the print server may have dropped the old one
		for (int tries = 0; ; tries++) {
			boolean fresh = !links.containsKey(target);
			try {
				Socket link = link(target);
				link.getOutputStream().write((cmd + "\n").getBytes("ISO-8859-1"));
				String res = wait ? readToPrompt(link.getInputStream()) : null;
				if (dropLink)
					drop(target);
				return res;
			} catch (IOException e) {
				drop(target);
				if (fresh || tries > 0) {
					Debug.report("Console " + target + ": " + e);
					return null;
				}
			}
		}
	}

	private Socket link(Target target) throws IOException {
		Socket link = (Socket)links.get(target);
		if (link == null) {
			link = new Socket(target.getHost(), target.getPort());
			link.setSoTimeout(30000);
			links.put(target, link);
			readToPrompt(link.getInputStream());
		}
		return link;
	}

	private void drop(Target target) {
		Socket link = (Socket)links.remove(target);
		try {
			if (link != null)
				link.close();
		} catch (IOException e) {
		}
	}

	private static String readToPrompt(InputStream in) throws IOException {
		StringBuffer buf = new StringBuffer();
		while (buf.length() < PROMPT.length()
			|| !buf.substring(buf.length() - PROMPT.length()).equals(PROMPT)) {
			int ch = in.read();
			if (ch == -1)
				throw new IOException("console closed the connection");
			buf.append((char)ch);
		}
		return buf.substring(0, buf.length() - PROMPT.length());
	}

	/**
	 * True when the image's first two bytes (big-endian) are magic.
	 */
	public boolean checkMagicOfSysFile(InputStream in, short magic) {
		try {
			int hi = in.read(), lo = in.read();
			return hi != -1 && lo != -1 && ((hi << 8) | lo) == (magic & 0xffff);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reports the result messages that nobody handled.
	 */
	protected void authEvent(Target target, AuthEvent evt) {
		if (!(evt instanceof ResultMessageEvent))
			return;
		for (Enumeration e = ((ResultMessageEvent)evt).messages(); e.hasMoreElements(); ) {
			ResultMessage msg = (ResultMessage)e.nextElement();
			if (!msg.handled)
				Debug.report("Result from " + target + ": " + msg);
		}
	}

	/**
	 * Sends the server's changes, hands the replies to authEvent, then reloads every target
	 * that needToRebootScript names.
	 */
	public void applyChanges(Server server) throws InDemoModeException {
		ResultMessageEvent evt = server.sendChanges();
		authEvent(server.getTarget(), evt);
		lastResults = new Vector();
		for (Enumeration e = evt.messages(); e.hasMoreElements(); )
			lastResults.addElement(e.nextElement());
		lastRebootTargets = needToRebootScript();
		for (int i = 0; i < lastRebootTargets.size(); i++)
			rebootReload((Target)lastRebootTargets.elementAt(i));
	}

	/**
	 * Opens the initial setup wizard at the page firstInitialSetup names.
	 */
	public Wizard startInitialSetup() {
		Wizard w = new Wizard(this, mainServer, firstInitialSetup());
		window = w;
		w.setVisible(true);
		return w;
	}

	/**
	 * Opens the initial setup wizard and waits until it closes (Finish or Cancel).
	 */
	public void runInitialSetup() {
		try {
			startInitialSetup().waitClosed();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Shows the help entry of tag from the script's help database, the properties resource
	 * getHelpDatabaseName() in the script's package.
	 */
	public void showHelp(String tag) {
		String text = null;
		InputStream in = getClass().getResourceAsStream(getHelpDatabaseName() + ".properties");
		try {
			if (in != null) {
				Properties help = new Properties();
				help.load(in);
				in.close();
				text = help.getProperty(tag);
			}
		} catch (IOException e) {
			Debug.printStackTrace(e);
		}
		if (text == null)
			text = "There is no help for \"" + tag + "\".";
		ButtonDialog.Report(getScriptWindow(), "Help", text);
	}
}

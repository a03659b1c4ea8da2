/*
 * Answers questions about one server by looking up its product ID (from getProductID) in fixed
 * per-ID tables: port number ranges, feature flags, serial speed lists and which root node to
 * build. Each instance method passes the server's own ID to a static twin, so the same answers are
 * available from a bare ID string. Some flags also compare getServerSoftwareVersion against a
 * threshold with Script.lantronixVersionCompare. In the port tables 0 means the ID has no ports of
 * that kind, and -1 means an unknown ID, which is also sent to Debug.report. initPortChoice
 * combines all the port lookups to fill an AWT Choice menu.
 */
package dorladex.eps.server;

import java.awt.Choice;

import dorladex.dorladex.Debug;
import dorladex.dorladex.Script;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.ParentNode;
import dorladex.dorladex.server.Server;

public class EPSServer extends GordianServer
{
	
	/**
	 * The tree of setting nodes for this server hangs under an EPSRootCN.
	 */
	protected ParentNode createRootNode(Script s, Server server) {
		return new EPSRootCN(s, server);
	}
		
	/**
	 * Baud rates offered in serialSpeedList, in ascending order and named after their top rate;
	 * serialSpeedList returns these shared arrays as they are, so callers must not change them.
	 */
	private static String[] speedList_230400 = 
	{"300",
	"600",
	"1200",
	"2400",
	"4800",
	"9600",
	"19200",
	"38400",
	"57600",
	"115200",
	"230400"};

	private static String[] speedList_115200 = 
	{"300",
	"600",
	"1200",
	"2400",
	"4800",
	"9600",
	"19200",
	"38400",
	"57600",
	"115200"};

	private static String[] speedList_38400 = 
	{"300",
	"600",
	"1200",
	"2400",
	"4800",
	"9600",
	"19200",
	"38400"};

	/**
	 * The console is the first serial port, so this gives 1 for any ID that has serial ports and
	 * -1 for the IDs whose serial ports start at 0, such as "5a".
	 */
	public int getConsolePortNumber()
	{
		int i = getStartingSerialPortNumber();
		if (i == 0)
			return -1;
		return i;
	}
		
	public int getEndingParallelPortNumber() {
		return getEndingParallelPortNumber(getProductID());
	}
	
	/**
	 * Gives 0 for IDs with no parallel ports, which getEndingPortNumber uses as its signal to fall
	 * back to serial. Parallel numbers follow the serial ones, e.g. "2b" has serial 1..12 and one
	 * parallel port, 13..13.
	 */
	public static int getEndingParallelPortNumber(String productID) {
		if (productID.equals("3a"))
			return 2;
		if (productID.equals("3b"))
			return 3;
		if (productID.equals("3c") || productID.equals("3e"))
			return 4;
		if (productID.equals("3d"))
			return 5;
		if (productID.equals("3f"))
			return 6;
		if (productID.equals("5a") || productID.equals("5e")
			|| productID.equals("5c"))
			return 1;
		if (productID.equals("1a") || productID.equals("1c")
			|| productID.equals("1b") || productID.equals("1d")
			|| productID.equals("5y") || productID.equals("5z")
			|| productID.equals("9d") || productID.equals("9c"))
			return 0;
		if (productID.equals("2a"))
			return 5;
		if (productID.equals("2b"))
			return 13;
		if (productID.equals("2c"))
			return 8;
		
		Debug.report("Unknown ETS/EPS: " + productID);
		return -1;
	}
	
	/**
	 * The highest port of either kind: "3c" gives 4 (parallel), and "1a" has parallel 0 and so
	 * gives its serial end, 8. An unknown ID gives -1, which is not 0, so it is returned without
	 * the fallback.
	 */
	public int getEndingPortNumber()
	{
		int i = getEndingParallelPortNumber();
		if (i == 0)
			i = getEndingSerialPortNumber();
		return i;
	}

	public static int getEndingPortNumber(String productID)
	{
		int i = getEndingParallelPortNumber(productID);
		if (i == 0)
			i = getEndingSerialPortNumber(productID);
		return i;
	}

	public int getEndingSerialPortNumber() {
		return getEndingSerialPortNumber(getProductID());
	}
	
	/**
	 * Gives 0 for the IDs that have only parallel ports, e.g. "5a" ends serial at 0 and has
	 * parallel 1..1; "3d" has serial 1..1 and parallel 2..5.
	 */
	public static int getEndingSerialPortNumber(String productID) {
		if (productID.equals("3a") || productID.equals("3b"))
			return 1;
		if (productID.equals("3c") || productID.equals("3e")
		|| productID.equals("3f"))
			return 2;
		if (productID.equals("3d"))
			return 1;
		if (productID.equals("5a") || productID.equals("5e")
		|| productID.equals("5z") || productID.equals("5y") || productID.equals("5c"))
			return 0;
		if (productID.equals("1a") || productID.equals("1c"))
			return 8;
		if (productID.equals("1b") || productID.equals("1d")
			|| productID.equals("9d"))
			return 16;
		if (productID.equals("9c"))
			return 32;
		if (productID.equals("2a"))
			return 4;
		if (productID.equals("2b"))
			return 12;
		if (productID.equals("2c"))
			return 4;

		Debug.report("Unknown ETS/EPS: " + productID);
		return -1;
	}

	public int getStartingParallelPortNumber()
	{
	return getStartingParallelPortNumber(getProductID());
	}

	/**
	 * Starts right after the last serial port, e.g. "3c" has serial 1..2 and parallel from 3; 0
	 * means no parallel ports.
	 */
	public static int getStartingParallelPortNumber(String productID)
	{
		if (productID.equals("3a") || productID.equals("3b"))
			return 2;
		if (productID.equals("3c") || productID.equals("3e")
			|| productID.equals("3f"))
			return 3;
		if (productID.equals("3d"))
			return 2;
		if (productID.equals("5a") || productID.equals("5e")
			|| productID.equals("5c"))
			return 1;
		if (productID.equals("1a") || productID.equals("1c")
			|| productID.equals("1b") || productID.equals("5z")
			|| productID.equals("5y") || productID.equals("1d")
			|| productID.equals("9d") || productID.equals("9c"))
			return 0;
		if (productID.equals("2a"))
			return 5;
		if (productID.equals("2b"))
			return 13;
		if (productID.equals("2c"))
			return 5;

		Debug.report("Unknown ETS/EPS: " + productID);
		return -1;

	}

	/**
	 * Serial numbering comes first, so parallel decides the start only when serial starts at 0:
	 * "5a" gives 1 from its parallel range.
	 */
	public int getStartingPortNumber()
	{
		int i = getStartingSerialPortNumber();
		if (i == 0)
			i = getStartingParallelPortNumber();
		return i;
	}

	public static int getStartingPortNumber(String productID)
	{
		int i = getStartingSerialPortNumber(productID);
		if (i == 0)
			i = getStartingParallelPortNumber(productID);
		return i;
	}

	public int getStartingSerialPortNumber()
	{
		return getStartingSerialPortNumber(getProductID());
	}

	/**
	 * Any ID outside these five, including an unknown one, starts serial at 1, and unlike the
	 * other tables nothing is reported to Debug.
	 */
	public static int getStartingSerialPortNumber(String productID)
	{
		if (productID.equals("5a") || productID.equals("5e")
			 || productID.equals("5y") || productID.equals("5z")
			 || productID.equals("5c"))
			return 0;
		return 1;
	}

	public boolean hasAppleTalk()
	{
		return hasAppleTalk(getProductID());
	}

	public static boolean hasAppleTalk(String productID)
	{
		return !productID.equals("5c");
	}

	/**
	 * "5y" and "5z" always qualify; any other ID needs AppleTalk (only "5c" lacks it) and software
	 * version "B3.5/401" or later.
	 */
	public boolean hasAppleTalkDeviceType()
	{
		String id = getProductID();
		if (id.equals("5y") || id.equals("5z"))
			return true;
		if (hasAppleTalk() == false)
			return false;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(), "B3.5/401")>=0;	
	}

	public boolean hasAutoLicensing()
	{
		String server = getProductID();
		return (server.equals("5a") || server.equals("5e")
			|| server.equals("5y") || server.equals("5z") || server.equals("5c"));
	}

	/**
	 * "5y" and "5z" qualify whatever their version; any other ID needs software "B3.5/501" or
	 * later, the same test hasDHCP uses.
	 */
	public boolean hasBootGateway()
	{
		String productID = getProductID();
		if (productID.equals("5y") || productID.equals("5z"))
			return true;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(), "B3.5/501")>=0;	
	}

	public boolean hasDHCP()
	{
		String productID = getProductID();
		if (productID.equals("5y") || productID.equals("5z"))
			return true;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(), "B3.5/501")>=0;	
	}

	public boolean hasDefPortSettings() {
		return hasDefPortSettings(getProductID());
	}
		
	public static boolean hasDefPortSettings(String productID) {
		return !productID.equals("5z") && !productID.equals("5y");
	}

	public boolean hasDefaultServices()
	{
		String productID = getProductID();
		return (productID.equals("5a") || productID.equals("5c"));
	}

	public boolean hasIPSecurity()
	{
		String productID = getProductID();
		if (productID.equals("5a") || productID.equals("5e")
				|| productID.equals("5y") || productID.equals("5z")
				|| productID.equals("5c"))
			return false;
		return true;
	}

	public boolean hasLanManager()
	{
		return hasLanManager(getProductID());
	}

	public static boolean hasLanManager(String productID)
	{
		return !(productID.equals("5z") || productID.equals("5y"));
	}

	/**
	 * "5b", "5f" and "5h" are tested only here; no other table in this class lists them.
	 */
	public boolean hasLogging()
	{
		String productID = getProductID();
		return !(productID.equals("5a") || productID.equals("5e")
				|| productID.equals("5y") || productID.equals("5z")
				|| productID.equals("5c") || productID.equals("5b")
				|| productID.equals("5f") || productID.equals("5h"));
	}

	public boolean hasNDSPreLicensed()
	{
		String server = getProductID();
		return (server.equals("5z") || server.equals("5y"));
	}

	/**
	 * Decides whether IPCN adds and reads the domain and nameserver nodes.
	 */
	public boolean hasOutgoing()
	{
		String productID = getProductID();
		return (productID.equals("1a") || productID.equals("1b")
		|| productID.equals("1c") || productID.equals("1d")
		|| productID.equals("9d") || productID.equals("9c")
		|| productID.equals("2a") || productID.equals("2b")
		|| productID.equals("2c"));
	}

	public boolean hasPostscriptService()
	{
		String productID = getProductID();
		return (!(productID.equals("5z") || productID.equals("5y")));
	}

	public boolean hasPrinter()
	{
		String productID = getProductID();
		return (productID.equals("3a") || productID.equals("3b"));
	}
	
	public boolean hasRIPSAPPoll()
	{
		String productID = getProductID();
		if (productID.equals("5y") || productID.equals("5z"))
			return true;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(), "B3.5/201")>=0;
	}

	public boolean hasSNMPPurge()
	{
		return hasSNMPPurge(getProductID());
	}

	public static boolean hasSNMPPurge(String productID)
	{
		return !(productID.equals("5z") || productID.equals("5y"));
	}

	public boolean hasServerReload()
	{
		String productID = getProductID();
		return !(productID.equals("5z") || productID.equals("5y"));
	}
	
	public boolean hasServicePortList() {
		String productID = getProductID();
		if (productID.equals("5a")
			|| productID.equals("5e")
			|| productID.equals("5z")
			|| productID.equals("5y")
			|| productID.equals("5c"))
			return false;
		return true;
	}
	
	/**
	 * False only for "5a", "5e" and "5c" running software older than "B3.5/204"; every other ID,
	 * and those three on newer software, gets true.
	 */
	public boolean hasSignalCheck()
	{
		String productID = getProductID();
		boolean pre204 = Script.lantronixVersionCompare(getServerSoftwareVersion(), "B3.5/204")<0;
		if ((productID.equals("5a") || 
			 productID.equals("5e") ||
			 productID.equals("5c")) &&
			pre204)
			return false;
		return true;
	}

	public boolean hasSilentBoot()
	{
		String productid = getProductID();
		return (!(productid.equals("3a") || productid.equals("3b") || 
			productid.equals("5a") || productid.equals("5c") ||
			productid.equals("5e") || productid.equals("5y") ||
			productid.equals("5z")));
	}

	public boolean hasSplitSAP()
	{
		String productID = getProductID();
		if (productID.equals("5y") || productID.equals("5z"))
			return true;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(), "B3.5/205")>=0;
	}

	/**
	 * Items go in this order: multiLabel, "Port n (serial)" for each serial port, "Port n
	 * (parallel)" for each parallel port, then monitorLabel. A null label is left out. The console
	 * port gets " [Console]", or is skipped when includeConsole is false. For "5a", serial starts
	 * at 0, so only "Port 1 (parallel)" is listed, and the console number -1 never matches a port.
	 */
	public void initPortChoice(Choice portsCH, String multiLabel, String monitorLabel,
		boolean includeConsole) {
		if (multiLabel != null)
			portsCH.add(multiLabel);
		int startSerial = getStartingSerialPortNumber();
		int endSerial = getEndingSerialPortNumber();
		int startParallel = getStartingParallelPortNumber();
		int endParallel = getEndingParallelPortNumber();
		int end = getEndingPortNumber();
		int consolePort = getConsolePortNumber();
		int i;
	
		// An unknown ID gives -1. The method returns here, leaving at most multiLabel in the menu
		// and nothing selected.
		if (end == -1)
			return;
		if (startSerial > 0) {
			for (i = startSerial; i <= endSerial; i++) {
				String label = "Port " + i + " (serial)";
				if (i == consolePort) {
					if (!includeConsole)
						continue;
					label += " [Console]";
				}
				portsCH.add(label);
			}
		}
		if (startParallel > 0) {
			for (i = startParallel; i <= endParallel; i++) {
					String label = "Port " + i + " (parallel)";
				if (i == consolePort) {
					if (!includeConsole)
						continue;
					label += " [Console]";
				}
				portsCH.add(label);
			}
		}
		if (monitorLabel != null)
			portsCH.add(monitorLabel);
		// When a multiLabel is given it sits at index 0 and is always the one selected.
		if (multiLabel != null)
			portsCH.select(0);
		else {
			if (consolePort > 0 && includeConsole && end > consolePort)
				portsCH.select(consolePort);
			else
				portsCH.select(0);
		}
	}

	/**
	 * Matches exactly the five IDs for which getStartingSerialPortNumber gives 0, i.e. those
	 * without serial ports.
	 */
	public static boolean isMPSLPS(String productID) {
		return productID.equals("5e") || productID.equals("5y")
		       	|| productID.equals("5z") || productID.equals("5a")
		       	|| productID.equals("5c");
	}

	public boolean serialPortsSupportDSR() {
		String productID = getProductID();
		return productID.equals("3a") || productID.equals("3b");
	}

	/**
	 * The five IDs without serial ports get null rather than an empty array. IDs not named here,
	 * including unknown ones, get the list up to 115200.
	 */
	public String[] serialSpeedList() {
		String id = getProductID();
		
		if (id.equals("1a") || id.equals("1b")
		|| id.equals("2a") || id.equals("2b"))
			return speedList_38400;
		if (id.equals("5a") || id.equals("5e")
		|| id.equals("5z") || id.equals("5y")
		|| id.equals("5c"))
			return null;	//none
		if (id.equals("9d") || id.equals("9c")
		|| id.equals("3f") || id.equals("3e"))
			return speedList_230400;
		return speedList_115200;
	}

}

/*
 * Exercises EPSScript's jobs without any windows. Each test gets a script from Consoles, either
 * logged in to a running print server over its console port (connect) or attached to a demo target
 * (demo). It then calls the script's jobs and checks the outcome through the script's getters or
 * by sending more console commands with sendCommand. The helpers open an extra console connection,
 * build four-byte firmware headers and look for expected pieces of text. JUnit runs stop after
 * every test, so the consoles one test started are stopped before the next test begins.
 */
package dorladex.eps;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.ScriptInfo;
import dorladex.dorladex.Target;
import dorladex.dorladex.server.Server;
import dorladex.eps.server.EPSServer;
import printserver.PrintServerStandIn;

/**
 * The script's jobs without windows, each through EPSScript logged in to a print server stand-in
 * (or to a demo target), then the rules they rest on.
 */
public class ScriptJobsTest {
    /**
     * JUnit runs this after each test, even a failing one, so print servers started by
     * Consoles.connect or Consoles.start are stopped here.
     */
    @After
    public void stop() {
	Consoles.stopAll();
    }

    // another console connection to the script's print server, read up to its first prompt
    private static Socket console(EPSScript script) throws IOException {
	// Opens a second TCP connection to the same port as the script's default target, so the print
	// server sees two console sessions at once.
	Socket s = new Socket("127.0.0.1", script.defaultTarget.getPort());
	// With a ten-second read timeout, a silent server fails the test instead of hanging it.
	s.setSoTimeout(10000);
	// readFully blocks until as many bytes as "Local> " holds (7) have arrived, which leaves the
	// socket just past the first prompt. The bytes are not compared with the prompt. Tests leave
	// this socket idle and later read -1 from it to see that a reload closed the connection.
	new DataInputStream(s.getInputStream()).readFully(new byte["Local> ".length()]);
	return s;
    }

    private static InputStream image(String magic) {
	// Parses the hex text and keeps only its low 16 bits, high byte first, followed by two zero
	// bytes. For example, "0150" parses to 0x150 and gives the bytes 0x01, 0x50, 0, 0.
	int m = Integer.parseInt(magic, 16);
	return new ByteArrayInputStream(new byte[] { (byte) (m >> 8), (byte) m, 0, 0 });
    }

    /**
     * Asserts that each part is present in, or absent from, text as present says. The failure
     * message carries both the part and the whole text.
     */
    private static void check(String text, boolean present, String... parts) {
	for (String p : parts)
	    assertEquals(p + " in:\n" + text, present, text.contains(p));
    }

    /**
     * A demo console is enough here, because the script info needs no server. Only the start of
     * the balloon text is fixed, with the company name taken from OEMInfo.
     */
    @Test
    public void familyEntry() throws Exception {
	ScriptInfo info = Consoles.demo("1b").getScriptInfo();
	assertTrue(info instanceof EPSScriptInfo);
	assertEquals("Print Servers", info.getIconLabel());
	assertTrue(info.getIconBalloonString().startsWith(
	    "Click here to manage a " + OEMInfo.getCompanyName() + "\nPrint Server (EPS1,"));
	assertEquals("EPS", info.getIconName());
	assertEquals("EPS", info.getFamilyName());
	assertEquals("eps", info.getDirectoryName());
	assertEquals("eps_ref/html/", info.getOnlineHelpURLSuffix());
	assertEquals(50, info.getOrderWeight());
	assertTrue(info.supportsIPDiscovery());
    }

    @Test
    public void logIn() throws Exception {
	EPSScript script = Consoles.connect("3c");
	assertEquals("3c", script.getProductID(script.defaultTarget));
	assertEquals("EPS-3c", script.getProductName(script.defaultTarget));
	assertEquals("V3.5/1", ((EPSServer) script.getMainServer()).getServerSoftwareVersion());
	Vector otherInfo = new Vector();
	// getAuthenticationType returns the login type and appends a product ID and a firmware version
	// to otherInfo.
	assertEquals("GordianTelnet", script.getAuthenticationType(otherInfo));
	assertEquals("[3a, V3.5/1]", otherInfo.toString());

	// A server reporting firmware V3.4/9 must be refused at login with an IOException whose
	// message names the oldest accepted version.
	PrintServerStandIn old = Consoles.start(new PrintServerStandIn(0, "1b", "EPS1", "V3.4/9"));
	try {
	    Consoles.connect(old);
	    fail("firmware V3.4/9 accepted");
	} catch (IOException e) {
	    check(e.getMessage(), true, "older than V3.5/1");
	}
    }

    @Test
    public void maintenanceTree() throws Exception {
	// The tree's toString prints one entry per line, nests children by two spaces and shows the
	// page class in brackets. The checks put a newline in front of entry names so that a word
	// inside another entry's text doesn't match.
	String m = Consoles.connect("1b").createMaintenance().toString();
	assertTrue(m, m.startsWith("Boot Parameters [MaintBootParamsPage]"));
	check(m, true, "\nDialback [", "\nGeneral Server\n  Characteristics [",
	    "<ServerBroadcast|broadcast>,", "and <SerialDelay|serial delay>.", "\nLogging [",
	    "\nPorts [", "\n  AppleTalk [", "\n  LAN Manager [", "\n    Security [MaintIPSecurityPage]",
	    "\nSLIP\n  Defaults/Password [", "\nTelnet Hosts [", "\nAdd New Service [SRVInterview]");
    }

    @Test
    public void maintenanceEntriesFollowProductFeatures() throws Exception {
	// 3c: no outgoing lines, but logging, IP security and serial ports
	String m = Consoles.demo("3c").createMaintenance().toString();
	// 3c has no outgoing lines, so Dialback, broadcast, SLIP and Telnet Hosts are missing. 5a has
	// no logging, IP security or serial delay but does have AppleTalk and LAN Manager. 5y drops
	// Ports and LAN Manager, and 5c drops AppleTalk. These follow the feature flags that
	// EPSServerTest checks for the same IDs.
	check(m, false, "\nDialback [", "<ServerBroadcast", "\nSLIP\n", "\nTelnet Hosts [");
	check(m, true, "\nLogging [", "Security [", "<SerialDelay", "\nPorts [");
	m = Consoles.demo("5a").createMaintenance().toString();
	check(m, false, "\nDialback [", "\nLogging [", "Security [", "<SerialDelay", "\nTelnet Hosts [");
	check(m, true, "\nPorts [", "AppleTalk [", "LAN Manager [", "and <NetworkBuffering|network buffering>.");
	m = Consoles.demo("5y").createMaintenance().toString();
	check(m, false, "\nPorts [", "LAN Manager [");
	check(m, true, "AppleTalk [");
	check(Consoles.demo("5c").createMaintenance().toString(), false, "AppleTalk [");
    }

    @Test
    public void statisticsStart() throws Exception {
	EPSScript script = Consoles.connect("5a");
	// A 5a leads with its port monitor page, and the page-one prompt names the product.
	assertEquals("Statistics start page: StatsPortMonitorPage", script.createStatistics().toString());
	assertEquals("Printer Monitoring", script.getPage1StatsTitle());
	assertEquals("Monitors the status of a printer attached\nto the EPS-5a.", script.getPage1StatsPrompt());
	assertEquals("eps/PortMonBM", script.getPage1StatsBitmapDir() + "/" + script.getPage1StatsBitmap());
    }

    @Test
    public void statisticsStartPerProduct() throws Exception {
	String[] rows = { "5c StatsPortMonitorPage eps/PortMonBM Printer Monitoring",
	    "5y StatsProtocolUsePage eps/PortMonBM Printer Monitoring",
	    "5z StatsProtocolUsePage eps/PortMonBM Printer Monitoring",
	    "5e StatsMainPage eps/PortMonBM Printer Monitoring",
	    "1b StatsMainPage common/StatsBM Server Statistics",
	    "3a StatsMainPage common/StatsBM Server Statistics" };
	for (String row : rows) {
	    EPSScript script = Consoles.demo(row.substring(0, 2));
	    // The text from createStatistics starts with the 23 characters "Statistics start page: ",
	    // so substring(23) leaves only the page class name.
	    assertEquals(row, row.substring(0, 3) + script.createStatistics().toString().substring(23)
		+ " " + script.getPage1StatsBitmapDir() + "/" + script.getPage1StatsBitmap()
		+ " " + script.getPage1StatsTitle());
	}
    }

    @Test
    public void snmpPublicCommunity() throws Exception {
	EPSScript script = Consoles.connect("1b");
	Target t = script.defaultTarget;
	// The public community is checked three ways: through checkForPublicCommunity, through the
	// running "show snmp" output after the delete, and again after addPublicCommunity restores it
	// with Read access.
	assertTrue(script.checkForPublicCommunity(t));
	script.deletePublicCommunity(t);
	assertFalse(script.checkForPublicCommunity(t));
	check(script.sendCommand(t, "show snmp"), false, "public");
	script.addPublicCommunity(t);
	assertTrue(script.checkForPublicCommunity(t));
	check(script.sendCommand(t, "show snmp"), true, "public  Read\n");
    }

    @Test
    public void publicCommunityRules() throws Exception {
	EPSScript script = Consoles.connect("1b");
	Target t = script.defaultTarget;
	// A public community whose access is none counts as absent.
	script.sendCommand(t, "def snmp community public access none");
	assertFalse(script.checkForPublicCommunity(t));
	// 5y can't purge communities, so delete sends nothing
	EPSScript mps = Consoles.connect("5y");
	// 5y has no SNMP purge, so the stored entry (list) and the running entry (show) both stay.
	mps.deletePublicCommunity(mps.defaultTarget);
	check(mps.sendCommand(mps.defaultTarget, "list snmp") + mps.sendCommand(mps.defaultTarget, "show snmp"),
	    true, "public  Read\npublic  Read\n");
	// a console that doesn't answer
	ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
	// Closing the socket leaves nothing listening on the port, while getLocalPort still reports
	// it. The check against that target must then throw, not return false.
	gone.close();
	try {
	    script.checkForPublicCommunity(new Target("127.0.0.1", gone.getLocalPort()));
	    fail("no reply taken for an answer");
	} catch (IOException e) {
	}
    }

    @Test
    public void bootAndFirmware() throws Exception {
	EPSScript script = Consoles.connect("1b");
	Target t = script.defaultTarget;
	assertEquals("0.0.0.0", script.getCurrentLoadHost(t));
	assertEquals("eps-1b.sys", script.getCurrentSoftware(t));

	// With false, each setter changes only the stored setting, which list and the getCurrent calls
	// read. The running values that show reports stay as they were until the true calls below
	// change them as well.
	script.setLoadHost(t, "192.0.2.5", false);
	script.setSoftware(t, "new file.sys", false);
	script.setServerIPAddress(t, "192.0.2.20", false);
	assertEquals("192.0.2.5", script.getCurrentLoadHost(t));
	assertEquals("new file.sys", script.getCurrentSoftware(t));
	check(script.sendCommand(t, "list proto tcp"), true, "TCP/IP Address: 192.0.2.20\n");
	check(script.sendCommand(t, "show server boot") + script.sendCommand(t, "show proto tcp"), true,
	    "TFTP Loadhost: (undefined)\n", "Software File: (default path) eps-1b.sys\n", "TCP/IP Address: 192.0.2.10\n");

	script.setLoadHost(t, "192.0.2.6", true);
	script.setSoftware(t, "other.sys", true);
	script.setServerIPAddress(t, "192.0.2.21", true);
	check(script.sendCommand(t, "show server boot") + script.sendCommand(t, "show proto tcp"), true,
	    "TFTP Loadhost: 192.0.2.6\n", "Software File: other.sys\n", "TCP/IP Address: 192.0.2.21\n");

	// isValidFirmwareFile reads the header from the stream. A 1b accepts its own group's value and
	// refuses another group's.
	assertTrue(script.isValidFirmwareFile(t, image("5401")));
	assertFalse(script.isValidFirmwareFile(t, image("0150")));

	// A stored load host set just before rebootReload becomes the running one after the reload.
	// The extra console socket reads end-of-stream because the reload closed it.
	script.setLoadHost(t, "192.0.2.7", false);
	Socket other = console(script);
	script.rebootReload(t);
	assertEquals(-1, other.getInputStream().read());	// the reload ends every connection
	check(script.sendCommand(t, "show server boot"), true, "TFTP Loadhost: 192.0.2.7\n");
    }

    @Test
    public void firmwareMagicPerProductGroup() throws Exception {
	String[][] groups = { { "5401", "3a", "3b", "1a", "1b", "2a", "2b" },
	    { "0150", "3c", "3d", "5a", "5c", "1c", "1d", "2c" },
	    { "0A00", "3e", "3f", "5e", "5z", "5y" }, { "6201", "9d", "9c" } };
	// Each row is a header value followed by the products that accept it. Each product must also
	// refuse the next row's value, and the modulo wraps from the last row to the first, so 9d and
	// 9c are checked against "5401". The unknown ID 7x accepts none.
	for (int g = 0; g < groups.length; g++)
	    for (int i = 1; i < groups[g].length; i++) {
		EPSScript script = Consoles.demo(groups[g][i]);
		assertTrue(groups[g][i], script.isValidFirmwareFile(script.defaultTarget, image(groups[g][0])));
		assertFalse(groups[g][i],
		    script.isValidFirmwareFile(script.defaultTarget, image(groups[(g + 1) % groups.length][0])));
	    }
	EPSScript unknown = Consoles.demo("7x");
	assertFalse(unknown.isValidFirmwareFile(unknown.defaultTarget, image("5401")));
    }

    @Test
    public void rebootTracking() throws Exception {
	EPSScript script = Consoles.connect("1b");
	Server server = script.getMainServer();
	// With no other console open, the change takes effect without a reboot, so lastRebootTargets
	// stays empty.
	server.set("lat.protocol", "Disabled");
	script.applyChanges(server);
	assertTrue(script.lastRebootTargets.isEmpty());

	// with another connection open, each protocol change answers "There are still active connections"
	Socket other = console(script);
	Target t = script.defaultTarget;
	// the host logs the script in to a second print server, which becomes the default target
	script.connect(new Target("127.0.0.1", Consoles.start("1b").getPort()));
	server.set("appletalk.protocol", "Disabled");
	server.set("lanmanager.protocol", "Disabled");
	// The open connection keeps the protocol changes from taking effect at once. applyChanges
	// therefore reloads t itself and records it in lastRebootTargets, and needToRebootScript stays
	// empty. After the reload, the earlier LAT change also reads as not Enabled.
	script.applyChanges(server);
	assertEquals("[" + t + "]", script.lastRebootTargets.toString());
	assertTrue(script.needToRebootScript().isEmpty());
	assertEquals(-1, other.getInputStream().read());	// reloaded
	check(script.sendCommand(t, "show proto appletalk") + script.sendCommand(t, "show proto lanmanager")
	    + script.sendCommand(t, "show proto lat"), false, "Enabled");
    }

    @Test
    public void demoMode() throws Exception {
	// A demo target answers the community check with true, has no boot values and throws
	// InDemoModeException for any command. Its settings tree holds NO_VALUE, Disabled or no
	// children.
	EPSScript script = Consoles.demo("1b");
	Target t = script.defaultTarget;
	assertTrue(script.checkForPublicCommunity(t));
	assertNull(script.getCurrentLoadHost(t));
	assertNull(script.getCurrentSoftware(t));
	try {
	    script.setLoadHost(t, "192.0.2.5", true);
	    fail("command sent in demo mode");
	} catch (InDemoModeException e) {
	}
	try {
	    script.rebootReload(t);
	    fail("reload sent in demo mode");
	} catch (InDemoModeException e) {
	}
	Server server = script.getMainServer();
	for (String p : new String[] { "server.name", "ip.address", "ip.domain", "netware.nds.context",
		"port.serial.16.speed" })
	    assertEquals(p, Server.NO_VALUE, server.get(p));
	for (String p : new String[] { "ip.protocol", "appletalk.protocol", "lat.protocol", "netware.snap" })
	    assertEquals(p, "Disabled", server.get(p));
	for (String p : new String[] { "service", "telnet hosts", "ip.security", "netware.access" })
	    assertEquals(p, 0, server.listChildren(p).length);
    }
}

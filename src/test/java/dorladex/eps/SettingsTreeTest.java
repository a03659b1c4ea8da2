/*
 * Checks the Server settings tree that EPSScript builds from a print server's console. Each test
 * connects with optional define commands, which show up in the tree read at login, and then checks
 * values by dotted path and the order of child names. Other tests change the tree, call
 * applyChanges and read the result back with list (stored) and show (running) commands. values and
 * children keep the assertions short, and stop ends all started consoles after every test.
 */
package dorladex.eps;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import dorladex.dorladex.ResultMessage;
import dorladex.dorladex.Target;
import dorladex.dorladex.server.Server;

/**
 * The settings tree as the host reads and writes it, over a script logged in to a print server
 * stand-in: the values every node reads, the telnet hosts, and the IP and service port rules.
 */
public class SettingsTreeTest {
    @After
    public void stop() {
	Consoles.stopAll();
    }

    private static void values(Server s, String... pathsAndValues) {
	// The arguments alternate between a path and its expected value, so they must come in pairs.
	for (int i = 0; i < pathsAndValues.length; i += 2)
	    assertEquals(pathsAndValues[i], pathsAndValues[i + 1], s.get(pathsAndValues[i]));
    }

    private static void children(Server s, String path, String names) {
	// Compares the child names in order, as Arrays.toString prints them, for example "[1, 3]".
	assertEquals(path, names, Arrays.toString(s.listChildren(path)));
    }

    @Test
    public void settingsTreeReadFromPrintServer() throws Exception {
	// On 1b the define commands appear as an IP security entry, a telnet host, an NDS context, a
	// NetWare encapsulation and the speed of port 2. There are 16 serial ports and no parallel
	// ones. Both licensing items read "No".
	Server s = Consoles.connect("1b", "def ip security 192.0.2.99", "def telnet host \"docs\" 192.0.2.7",
	    "def netware nds context Acme", "def proto netware native Enabled", "def port 2 speed 19200")
	    .getMainServer();
	values(s, "server.name", "EPS_1B", "ip.protocol", "Enabled", "ip.address", "192.0.2.10",
	    "ip.subnet", "255.255.255.0", "ip.gateway", "0.0.0.0", "ip.nameserver", "0.0.0.0",
	    "ip.domain", "none", "ip.daytime query", "Enabled", "ip.tcp keepalive", "Enabled",
	    "appletalk.protocol", "Enabled", "lanmanager.protocol", "Enabled", "lat.protocol", "Enabled",
	    "netware.protocol", "Enabled", "netware.internal routing", "Disabled",
	    "netware.ethernet II", "Enabled", "netware.native", "Enabled", "netware.snap", "Disabled",
	    "netware.nds.context", "Acme", "netware.nds.tree", "",
	    "port.serial.1.speed", "9600", "port.serial.2.speed", "19200", "port.serial.2.access", "Dynamic",
	    "telnet hosts.docs.address", "192.0.2.7");
	assertEquals("No", s.getItemFromDatabase("LATIsLicensed"));
	assertEquals("No", s.getItemFromDatabase("NDSIsLicensed"));
	assertEquals(16, s.listChildren("port.serial").length);
	children(s, "port.parallel", "[]");
	children(s, "ip.security", "[192.0.2.99]");
	children(s, "netware.access", "[local]");
	children(s, "service", "[PRINT_S1]");
	children(s, "service.PRINT_S1.port.serial", "[1]");
	children(s, "telnet hosts", "[docs]");

	// 5a's root has no telnet hosts node. Its only port is parallel port 1, which is also the only
	// port of PRINT_S1.
	s = Consoles.connect("5a").getMainServer();
	children(s, "", "[server, ip, appletalk, lanmanager, lat, netware, port, service, slip]");
	children(s, "port.serial", "[]");
	children(s, "port.parallel", "[1]");
	values(s, "port.parallel.1.bitronics", "Enabled");
	children(s, "service.PRINT_S1.port.serial", "[]");
	children(s, "service.PRINT_S1.port.parallel", "[1]");
    }

    @Test
    public void ipWithAndWithoutOutgoingLines() throws Exception {
	// The same four defines go to both products. 1b has outgoing lines, so its ip node adds
	// domain, nameserver and secondary nameserver. 3c lacks these three children, and its defined
	// gateway and daytime query still read back.
	String[] defs = { "def server secondary nameserver 192.0.2.54", "def proto ip gateway 192.0.2.1",
	    "def server domain example.com", "def proto ip timeserver Disabled" };
	Server s = Consoles.connect("1b", defs).getMainServer();
	children(s, "ip", "[protocol, address, subnet, daytime query, tcp keepalive, gateway, secondary gateway,"
	    + " domain, nameserver, secondary nameserver, security]");
	values(s, "ip.subnet", "255.255.255.0", "ip.nameserver", "0.0.0.0", "ip.secondary nameserver", "192.0.2.54",
	    "ip.gateway", "192.0.2.1", "ip.secondary gateway", "0.0.0.0", "ip.domain", "example.com",
	    "ip.daytime query", "Disabled", "ip.tcp keepalive", "Enabled");

	s = Consoles.connect("3c", defs).getMainServer();
	children(s, "ip", "[protocol, address, subnet, daytime query, tcp keepalive, gateway, secondary gateway, security]");
	values(s, "ip.subnet", "255.255.255.0", "ip.gateway", "192.0.2.1", "ip.secondary gateway", "0.0.0.0",
	    "ip.daytime query", "Disabled", "ip.tcp keepalive", "Enabled");
    }

    @Test
    public void ipOffAndAddressFromRunningSettings() throws Exception {
	// stored address 0.0.0.0: the node reads the running one
	EPSScript script = Consoles.connect("1b", "def proto ip ipaddress 0.0.0.0");
	values(script.getMainServer(), "ip.protocol", "Enabled", "ip.address", "192.0.2.10",
	    "ip.subnet", "255.255.255.0");

	script.sendCommand(script.defaultTarget, "def proto ip Disabled");
	values(Consoles.connect(script.defaultTarget).getMainServer(), "ip.protocol", "Disabled",
	    "ip.address", "0.0.0.0", "ip.subnet", "0.0.0.0", "ip.gateway", "0.0.0.0", "ip.nameserver", "0.0.0.0",
	    "ip.domain", "none", "ip.daytime query", "Disabled", "ip.tcp keepalive", "Disabled");
    }

    @Test
    public void telnetHostsAddAndDelete() throws Exception {
	EPSScript script = Consoles.connect("1b");
	Target t = script.defaultTarget;
	Server s = script.getMainServer();
	String[][] hosts = { { "docs", "192.0.2.7" }, { "build", "192.0.2.8" } };
	// Each host is set with a table holding its address, and one applyChanges sends both hosts.
	// list and show then print them in the server's own order.
	for (String[] h : hosts) {
	    Hashtable values = new Hashtable();
	    values.put("address", h[1]);
	    s.set("telnet hosts." + h[0], values);
	}
	script.applyChanges(s);
	String both = "192.0.2.8 build\n192.0.2.7 docs\n";
	assertEquals(both + both, script.sendCommand(t, "list telnet hosts") + script.sendCommand(t, "show telnet hosts"));

	// the host deletes one by deleting all and setting the others again
	String[] names = s.listChildren("telnet hosts");
	// Setting the remaining hosts again after deleteAllChildren makes applyChanges send exactly
	// two commands, both for docs: a purge for the stored entry, then a clear for the running one.
	// Nothing is sent for build.
	s.deleteAllChildren("telnet hosts");
	for (String name : names)
	    if (!name.equals("docs"))
		s.set("telnet hosts." + name, null);
	script.applyChanges(s);
	assertEquals(2, script.lastResults.size());
	assertEquals("purge telnet host docs", ((ResultMessage) script.lastResults.get(0)).command);
	assertEquals("clear telnet host docs", ((ResultMessage) script.lastResults.get(1)).command);
	String one = "192.0.2.8 build\n";
	assertEquals(one + one, script.sendCommand(t, "list telnet hosts") + script.sendCommand(t, "show telnet hosts"));
	children(s, "telnet hosts", "[build]");
    }

    @Test
    public void servicePortsWithinSerialRange() throws Exception {
	EPSScript script = Consoles.connect("1b", "def service PRINT_S1 port 3", "def service PRINT_S1 port 17");
	Server s = script.getMainServer();
	String ports = "service.PRINT_S1.port.serial";
	// 1b has 16 serial ports, so the defined port 17 is not listed among the children.
	children(s, ports, "[1, 3]");	// 17 is past the serial ports
	// Keys 0, 17 and x all lie outside 1 to 16 or are not numbers, and setting them adds no child.
	for (String key : new String[] { "0", "17", "x" })
	    s.set(ports + "." + key, null);
	children(s, ports, "[1, 3]");
	s.set(ports + ".16", null);
	script.applyChanges(s);
	// Port 16 goes to the server. The console line reads 1,3,16-17 because the stored port 17 is
	// still there.
	assertTrue(script.sendCommand(script.defaultTarget, "list service PRINT_S1").contains("Ports: 1,3,16-17\n"));
	children(s, ports, "[1, 3, 16]");
    }
}

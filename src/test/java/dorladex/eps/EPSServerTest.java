package dorladex.eps;

import static org.junit.Assert.*;

import java.awt.Choice;

import org.junit.Test;

import dorladex.eps.server.EPSServer;

/**
 * EPSServer's rules per product ID: port ranges, console, features and the port choice.
 */
public class EPSServerTest {
    private static EPSServer server(String productID) throws Exception {
	return (EPSServer) Consoles.demo(productID).getMainServer();
    }

    private static String flags(boolean... f) {
	StringBuilder b = new StringBuilder();
	for (boolean x : f)
	    b.append(x ? '1' : '0');
	return b.toString();
    }

    @Test
    public void portRangesPerProduct() {
	// ID, serial first and last, parallel first and last, all ports first and last
	String[] rows = { "3a 1 1 2 2 1 2", "3b 1 1 2 3 1 3", "3c 1 2 3 4 1 4", "3d 1 1 2 5 1 5",
	    "3e 1 2 3 4 1 4", "3f 1 2 3 6 1 6", "5a 0 0 1 1 1 1", "5c 0 0 1 1 1 1", "5e 0 0 1 1 1 1",
	    "5y 0 0 0 0 0 0", "5z 0 0 0 0 0 0", "1a 1 8 0 0 1 8", "1c 1 8 0 0 1 8", "1b 1 16 0 0 1 16",
	    "1d 1 16 0 0 1 16", "9d 1 16 0 0 1 16", "9c 1 32 0 0 1 32", "2a 1 4 5 5 1 5",
	    "2b 1 12 13 13 1 13", "2c 1 4 5 8 1 8", "7x 1 -1 -1 -1 1 -1" };
	for (String row : rows) {
	    String id = row.substring(0, 2);
	    assertEquals(row, id + " " + EPSServer.getStartingSerialPortNumber(id)
		+ " " + EPSServer.getEndingSerialPortNumber(id)
		+ " " + EPSServer.getStartingParallelPortNumber(id)
		+ " " + EPSServer.getEndingParallelPortNumber(id)
		+ " " + EPSServer.getStartingPortNumber(id) + " " + EPSServer.getEndingPortNumber(id));
	}
    }

    @Test
    public void featuresPerProduct() throws Exception {
	// ID, then: outgoing, logging, IP security, AppleTalk, LAN Manager, port defaults, SNMP purge,
	// auto licensing, NDS pre-licensed, MPS/LPS; console port; fastest serial speed
	String[] rows = { "1b 1111111000 1 38400", "2c 1111111000 1 115200", "9c 1111111000 1 230400",
	    "3c 0111111000 1 115200", "3e 0111111000 1 230400", "5a 0001111101 -1 -",
	    "5c 0000111101 -1 -", "5y 0001000111 -1 -" };
	for (String row : rows) {
	    EPSServer s = server(row.substring(0, 2));
	    String[] speeds = s.serialSpeedList();
	    assertEquals(row, row.substring(0, 3) + flags(s.hasOutgoing(), s.hasLogging(), s.hasIPSecurity(),
		s.hasAppleTalk(), s.hasLanManager(), s.hasDefPortSettings(), s.hasSNMPPurge(),
		s.hasAutoLicensing(), s.hasNDSPreLicensed(), EPSServer.isMPSLPS(s.getProductID()))
		+ " " + s.getConsolePortNumber() + " " + (speeds == null ? "-" : speeds[speeds.length - 1]));
	}
    }

    // the choice's items, then the selected one after "@"
    private static String choice(String productID, String multi, String monitor, boolean console)
	throws Exception {
	Choice ch = new Choice();
	server(productID).initPortChoice(ch, multi, monitor, console);
	StringBuilder b = new StringBuilder();
	for (int i = 0; i < ch.getItemCount(); i++)
	    b.append(ch.getItem(i)).append(", ");
	return b + "@" + ch.getSelectedItem();
    }

    @Test
    public void portChoiceOrderAndSelection() throws Exception {
	assertEquals("All, Port 2 (serial), Port 3 (serial), Port 4 (serial), Port 5 (parallel), Monitor, @All",
	    choice("2a", "All", "Monitor", false));
	// without a multi entry the item at the console's number is selected
	assertEquals("Port 1 (serial) [Console], Port 2 (serial), Port 3 (serial), Port 4 (serial),"
	    + " Port 5 (parallel), @Port 2 (serial)", choice("2a", null, null, true));
	assertEquals("Port 1 (parallel), Monitor, @Port 1 (parallel)", choice("5a", null, "Monitor", true));
	assertEquals("All, @All", choice("7x", "All", "Monitor", true));
    }
}

package dorladex.eps;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import dorladex.dorladex.Target;
import printserver.PrintServerStandIn;

/**
 * Test helper: print server stand-ins on free ports of this machine, and scripts logged in to
 * them as the host does. stopAll ends every stand-in started.
 */
class Consoles {
    private static Vector<PrintServerStandIn> started = new Vector<PrintServerStandIn>();

    static PrintServerStandIn start(String productID) {
	return start(new PrintServerStandIn(0, productID, "EPS-" + productID, "V3.5/1"));
    }

    static PrintServerStandIn start(PrintServerStandIn ps) {
	started.add(ps);
	ps.start();
	return ps;
    }

    static EPSScript connect(PrintServerStandIn ps) throws Exception {
	return connect(new Target("127.0.0.1", ps.getPort()));
    }

    // a new script, as a new run of the host, logged in to the target
    static EPSScript connect(Target target) throws Exception {
	EPSScript script = new EPSScript();
	script.connect(target);
	return script;
    }

    // a script logged in to a new stand-in that has taken the console commands first
    static EPSScript connect(String productID, String... commands) throws Exception {
	EPSScript script = connect(start(productID));
	for (String c : commands)
	    assertEquals(c, "", script.sendCommand(script.defaultTarget, c));
	return script;
    }

    static EPSScript demo(String productID) throws Exception {
	return connect(Target.demo(productID));
    }

    static void stopAll() {
	for (PrintServerStandIn ps : started)
	    ps.stop();
	started.clear();
    }
}

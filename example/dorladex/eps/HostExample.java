/*
 * Connects an EPSScript to one print server, or to a demo target, and runs the single command
 * named in the arguments. Commands either print what the script or the server's settings tree
 * reports, or change settings and send them. Settings are changed through the Server from
 * getMainServer. Those edits reach the print server only when apply calls applyChanges, which then
 * prints the console commands and replies from lastResults and the reboot list. Every path ends in
 * System.exit, with 0 after a command that finishes and 2 on a usage error or an unknown command.
 */
package dorladex.eps;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.dorladex.ResultMessage;
import dorladex.dorladex.Table;
import dorladex.dorladex.Target;
import dorladex.dorladex.server.Server;

/**
 * Example that does the host program's part: it loads the script, connects to a print server
 * and runs one job.
 *
 * java -cp target/classes dorladex.eps.HostExample HOST:PORT|demo:PRODUCTID COMMAND [ARGS]
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
	if (args.length < 2) {
	    System.out.println("usage: HostExample HOST:PORT|demo:PRODUCTID COMMAND [ARGS]");
	    System.exit(2);
	}
	int colon = args[0].lastIndexOf(':');
	Target target = args[0].startsWith("demo:")
	    ? Target.demo(args[0].substring(5))
	    : new Target(args[0].substring(0, colon), Integer.parseInt(args[0].substring(colon + 1)));
	EPSScript script = new EPSScript();
	script.connect(target);
	Server server = script.getMainServer();
	String cmd = args[1];
	// Any command whose last argument is "now" passes true to the set calls below, e.g. "boot set
	// HOST FILE now".
	boolean now = args[args.length - 1].equals("now");

	if (cmd.equals("info")) {
	    EPSScriptInfo info = new EPSScriptInfo();
	    System.out.println("Label: " + info.getIconLabel());
	    System.out.println("Balloon: " + info.getIconBalloonString());
	    System.out.println("Icon: " + info.getIconName());
	    System.out.println("Family: " + info.getFamilyName());
	    System.out.println("Folder: " + info.getDirectoryName());
	    System.out.println("Help suffix: " + info.getOnlineHelpURLSuffix());
	    System.out.println("Order: " + info.getOrderWeight());
	    System.out.println("IP discovery: " + info.supportsIPDiscovery());
	    System.out.println("Script version: " + script.getScriptVersion()
			       + " build " + script.getScriptBuildNumber());
	    System.out.println("Required host version: " + script.getRequiredDorlaDexVersion());
	    System.out.println("Help database: " + script.getHelpDatabaseName());
	    Vector otherInfo = new Vector();
	    // otherInfo goes in empty and is printed after the call, so it shows whatever the call
	    // added to it.
	    System.out.println("Authentication: " + script.getAuthenticationType(otherInfo) + " " + otherInfo);
	    System.out.println("Minimum firmware: " + script.getMinFirmwareVersion());
	} else if (cmd.equals("maint")) {
	    System.out.println(script.createMaintenance());
	} else if (cmd.equals("stats")) {
	    System.out.println(script.createStatistics());
	    System.out.println("Title: " + script.getPage1StatsTitle());
	    System.out.println("Prompt: " + script.getPage1StatsPrompt());
	    System.out.println("Bitmap: " + script.getPage1StatsBitmapDir() + "/" + script.getPage1StatsBitmap());
	} else if (cmd.equals("snmp")) {
	    // snmp needs a third argument, and a word other than add or delete only reports the
	    // current state.
	    if (args[2].equals("add"))
		script.addPublicCommunity(target);
	    else if (args[2].equals("delete"))
		script.deletePublicCommunity(target);
	    System.out.println("Public community: " + script.checkForPublicCommunity(target));
	} else if (cmd.equals("boot")) {
	    // "boot set" needs the load host in args[3] and the software in args[4], and sets them in
	    // that order before reading both back.
	    if (args.length > 2 && args[2].equals("set")) {
		script.setLoadHost(target, args[3], now);
		script.setSoftware(target, args[4], now);
	    }
	    System.out.println("Load host: " + script.getCurrentLoadHost(target));
	    System.out.println("Software: " + script.getCurrentSoftware(target));
	} else if (cmd.equals("ipaddress")) {
	    script.setServerIPAddress(target, args[2], now);
	    System.out.println("IP address: " + server.get("ip.address"));
	} else if (cmd.equals("firmware")) {
	    InputStream in = new FileInputStream(args[2]);
	    System.out.println("Valid firmware for " + script.getProductID(target) + ": "
			       + script.isValidFirmwareFile(target, in));
	    in.close();
	} else if (cmd.equals("reload")) {
	    script.rebootReload(target);
	    System.out.println("Reload sent");
	} else if (cmd.equals("settings")) {
	    printSettings(server, "");
	} else if (cmd.equals("telnet-host")) {
	    if (args[2].equals("add")) {
		Hashtable values = new Hashtable();
		values.put("address", args[4]);
		server.set("telnet hosts." + args[3], values);
	    } else {
		// the host deletes one entry by deleting all and keeping the others
		String[] hosts = server.listChildren("telnet hosts");
		server.deleteAllChildren("telnet hosts");
		for (int i = 0; i < hosts.length; i++)
		    if (!hosts[i].equalsIgnoreCase(args[3]))
			server.set("telnet hosts." + hosts[i], null);
	    }
	    apply(script, server);
	} else if (cmd.equals("setup")) {
	    script.runInitialSetup();
	    printResults(script);
	} else if (cmd.equals("ports")) {
	    boolean serial = args[2].equals("serial");
	    Vector ports = new Vector();
	    int i = 3;
	    // Port numbers run up to the word "service", and the word after it names the service. For
	    // "T ports serial 2 3 service S", the loop stops at i = 5 and the service is args[6].
	    // Without "service", i reaches args.length and the service stays null.
	    for (; i < args.length && !args[i].equals("service"); i++)
		ports.addElement(new Integer(args[i]));
	    String service = (i + 1 < args.length) ? args[i + 1] : null;
	    PortConfig config = PortSetupDialog.display(script, script.getScriptWindow(), server,
							ports, null, serial);
	    if (config.cancelled) {
		System.out.println("Cancelled");
	    } else {
		for (int p = 0; p < ports.size(); p++) {
		    // Each port gets its own clone of the dialog's result, so setting portNum does not
		    // change the shared config, and p is used as the table row.
		    PortConfig portConfig = config.makeClone();
		    portConfig.portNum = ((Integer)ports.elementAt(p)).intValue();
		    portConfig.generateConfig(server, 0, "HostExample", new Table(), p);
		    if (service != null)
			portConfig.setPortForService(server, service);
		    System.out.println("Port " + portConfig.portNum + ": " + portConfig.getConfigString());
		}
		apply(script, server);
	    }
	} else if (cmd.equals("slip")) {
	    Vector ports = new Vector();
	    for (int i = 2; i < args.length; i++)
		ports.addElement(new Integer(args[i]));
	    SLIPPortConfig config = SLIPPortSetupDialog.display(script, script.getScriptWindow(),
								server, ports, null);
	    System.out.println("Cancelled: " + config.cancelled + ", autostart: " + config.autostart
			       + ", broadcast: " + config.broadcast + ", force: " + config.force
			       + ", IP address: " + config.ipaddr + ", MTU: " + config.mtu);
	} else if (cmd.equals("nds-register")) {
	    System.out.println("Registered: " + NDSRegisterDialog.register(script));
	} else if (cmd.equals("none-field")) {
	    final Frame frame = new Frame("None field");
	    NoneTextField field = new NoneTextField(20);
	    field.setText(args[2]);
	    frame.add(field);
	    frame.pack();
	    final Object closed = new Object();
	    frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    synchronized (closed) {
			frame.dispose();
			closed.notify();
		    }
		}
	    });
	    // The main thread holds the lock from setVisible until wait releases it. windowClosing
	    // needs that same lock, so its notify cannot come before the wait starts.
	    synchronized (closed) {
		frame.setVisible(true);
		closed.wait();
	    }
	    System.out.println("Text: " + field.getText());
	} else {
	    System.out.println("unknown command: " + cmd);
	    System.exit(2);
	}
	System.exit(0);
    }

    /**
     * Walks the tree depth first. A node whose listChildren is null prints "path = value", and a
     * node with no children prints only its path. Child paths are joined with a dot except at the
     * root, e.g. "telnet hosts" and "h1" give "telnet hosts.h1".
     */
    private static void printSettings(Server server, String path) {
	String[] names = server.listChildren(path);
	if (names == null || names.length == 0) {
	    System.out.println(path + ((names == null) ? " = " + server.get(path) : ""));
	    return;
	}
	for (int i = 0; i < names.length; i++)
	    printSettings(server, (path.length() == 0) ? names[i] : path + "." + names[i]);
    }

    private static void apply(EPSScript script, Server server) throws Exception {
	script.applyChanges(server);
	printResults(script);
    }

    private static void printResults(EPSScript script) {
	// Prints nothing when lastResults is null. Each result is written with print, so the line
	// breaks come from the result text itself.
	for (int i = 0; script.lastResults != null && i < script.lastResults.size(); i++) {
	    ResultMessage msg = (ResultMessage)script.lastResults.elementAt(i);
	    System.out.println("> " + msg.command);
	    System.out.print(msg.result);
	}
	System.out.println("Reboot list: " + script.lastRebootTargets);
    }
}

/*
 * Drives the script's modal AWT dialogs through WindowDriver. Each blocking display or register
 * call runs as a Future on another thread while this thread finds fields, types and clicks. Print
 * servers come from Consoles or a demo target, and Smtp catches the mail that NDS registration
 * sends. tearDown stops every server and disposes every window after each test.
 */
package dorladex.eps;

import static dorladex.eps.WindowDriver.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import dorladex.dorladex.Page;
import dorladex.dorladex.Table;
import dorladex.dorladex.Wizard;
import dorladex.dorladex.server.Server;
import printserver.PrintServerStandIn;

/**
 * NDS registration, the port and SLIP dialogs, the None field and help.
 */
public class DialogsTest {
    /**
     * Field name and text pairs that fill types in order.
     */
    private static final String[] FORM = { "userTF", "Ann", "companyTF", "Acme", "purchaseTF", "Shop",
	"dateTF", "05/2024", "street1TF", "1 Main St", "street2TF", "", "cityTF", "Town", "stateTF", "ST",
	"zipCodeTF", "12345", "countryTF", "XX", "phoneNumberTF", "555", "emailTF", "ann@example.com" };
    private PrintServerStandIn ps;

    /**
     * Runs after every test, so a failed test leaves no server running and no window open.
     */
    @After
    public void tearDown() throws Exception {
	Consoles.stopAll();
	disposeAll();
    }

    /** A minimal SMTP server on 127.0.0.1; each finished session's client lines go to mails. */
    static final class Smtp implements Closeable {
	final ServerSocket socket;
	final BlockingQueue<String> mails = new LinkedBlockingQueue<String>();

	Smtp() throws IOException {
	    // Port 0 binds a free port on the loopback address, and host() reports it.
	    socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
	    Thread t = new Thread(this::serve, "smtp");
	    // A daemon thread, so it cannot keep the JVM alive after the tests.
	    t.setDaemon(true);
	    t.start();
	}

	String host() {
	    return "127.0.0.1:" + socket.getLocalPort();
	}

	private void serve() {
	    try {
		while (true)
		    try (Socket c = socket.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
			Writer out = new OutputStreamWriter(c.getOutputStream(), "ISO-8859-1");
			out.write("220 ready\r\n");
			out.flush();
			StringBuilder got = new StringBuilder();
			boolean data = false;
			for (String line; (line = in.readLine()) != null; ) {
			    // Lines are recorded before the DATA check, so the transcript holds the message
			    // body as well as the commands.
			    got.append(line).append('\n');
			    String reply = "250 ok";
			    if (data && !line.equals("."))
				continue;
			    else if (data)
				data = false;
			    else if (line.startsWith("DATA")) {
				data = true;
				reply = "354 go on";
			    } else if (line.startsWith("QUIT")) {
				mails.add(got.toString());
				reply = "221 bye";
			    }
			    out.write(reply + "\r\n");
			    out.flush();
			}
		    }
	    } catch (IOException e) {
		// closed
	    }
	}

	/**
	 * Closing the socket makes accept throw, which ends serve through its catch.
	 */
	public void close() throws IOException {
	    socket.close();
	}
    }

    /**
     * FORM is typed first and changes second, so a change overrides FORM's value for the same
     * field, e.g. fill(form, "userTF", "") empties the user name.
     */
    private static void fill(Object form, String... changes) throws Exception {
	for (String[] f : new String[][] { FORM, changes })
	    for (int i = 0; i < f.length; i += 2)
		type(form, f[i], f[i + 1]);
    }

    private static Vector<Integer> ports(Integer... p) {
	return new Vector<Integer>(Arrays.asList(p));
    }

    /**
     * Walks the wizard to the NDS license page with only NetWare ticked, registers through the
     * form, and checks the mail's envelope and its comma-separated record.
     */
    @Test(timeout = 60000)
    public void ndsRegistrationIsMailedAndLicensesNDS() throws Exception {
	ps = Consoles.start("1b");
	EPSScript script = Consoles.connect(ps);
	try (Smtp smtp = new Smtp()) {
	    script.getPreferences().setSMTPOutServerName(smtp.host());
	    Wizard w = script.startInitialSetup();
	    next(w, "BSCIntIntroPage");
	    Page general = next(w, "BSCIntGeneralPage");
	    // Unticking the other protocols makes the general page go straight to the NetWare page.
	    for (String box : new String[] { "ipCB", "atCB", "lmCB", "latCB" })
		tick(general, box, false);
	    next(w, "BSCIntNWPage");
	    Page license = next(w, "BSCIntNDSLicensePage");
	    // The date is taken before and after registering, so the check passes even if the day
	    // changes in between.
	    String before = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
	    // clickLater is needed because the button opens the modal form and blocks until it closes.
	    Future<?> register = clickLater(field(license, "licenseBTN"));
	    Dialog form = dialog("NDS Registration Form");
	    fill(form);
	    click(find(form, Button.class, "OK"));
	    get(register);
	    String mail = smtp.mails.poll(WAIT, TimeUnit.SECONDS);
	    String after = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

	    assertNotNull(mail);
	    assertTrue(mail, mail.contains("MAIL FROM:<ann@example.com>\nRCPT TO:<nds-register@dorladex.invalid>\n"));
	    Matcher m = Pattern.compile("\n\"webmaster\",\"([0-9/]{10}) [0-2][0-9]:[0-5][0-9]:[0-5][0-9]\","
		+ Pattern.quote("\"1\",\"EPS-1b\",\"05/2024\",\"Shop\",\"Ann\",\"Acme\",\"1 Main St\",\"\","
		    + "\"Town\",\"ST\",\"12345\",\"XX\",\"555\",\"ann@example.com\"") + "\n").matcher(mail);
	    assertTrue(mail, m.find());
	    assertTrue(m.group(1), m.group(1).equals(before) || m.group(1).equals(after));
	    // The wizard must move on to BSCIntNWNDSPage after registration.
	    next(w, "BSCIntNWNDSPage");
	}
    }

    /**
     * Sets port 2 to 19200 and remote access, and parallel port 3 to bitronics disabled. Both
     * ports are assigned to service PRINT_S1, the changes are applied, and the result is read back
     * with list commands.
     */
    @Test(timeout = 60000)
    public void portSetupDialogSetsPortsAndService() throws Exception {
	ps = Consoles.start("3c");
	EPSScript script = Consoles.connect(ps);
	Server server = script.getMainServer();
	Future<PortConfig> serial = call(() -> PortSetupDialog.display(script, script.getScriptWindow(),
	    server, ports(2), null, true));
	Dialog d = dialog("Port Setup");
	Choice speed = field(d, "speedCH");
	edt(() -> speed.select("19200"));
	click(field(d, "accessRemoteCB"));
	click(find(d, Button.class, "OK"));
	// assign only writes into the server tree. Nothing reaches the print server until
	// applyChanges.
	assign(get(serial), server, 2);

	Future<PortConfig> parallel = call(() -> PortSetupDialog.display(script, script.getScriptWindow(),
	    server, ports(3), null, false));
	d = dialog("Port Setup");
	click(field(d, "bitronicsDisabledCB"));
	click(find(d, Button.class, "OK"));
	assign(get(parallel), server, 3);

	script.applyChanges(server);
	String port2 = script.sendCommand(script.defaultTarget, "list port 2");
	assertTrue(port2, port2.contains("Speed: 19200\nAccess: Remote\n"));
	assertTrue(script.sendCommand(script.defaultTarget, "list port 3").contains("Bitronics: Disabled\n"));
	assertTrue(script.sendCommand(script.defaultTarget, "list service \"PRINT_S1\"").contains("Ports: 1-3\n"));	// 1 was there
    }

    // as the host does with the dialog's result
    private static void assign(PortConfig config, Server server, int... ports) {
	// Same steps as HostExample's ports command: one clone for each port, then its settings and
	// its service port.
	assertFalse(config.cancelled);
	for (int p : ports) {
	    PortConfig c = config.makeClone();
	    c.portNum = p;
	    c.generateConfig(server, 0, "test", new Table(), 0);
	    c.setPortForService(server, "PRINT_S1");
	}
    }

    /**
     * Runs in demo mode, so only the dialog's returned values are checked. force is never touched
     * and stays Default.
     */
    @Test(timeout = 30000)
    public void slipDialogReturnsTheChosenSettings() throws Exception {
	EPSScript script = Consoles.demo("1b");
	Future<SLIPPortConfig> slip = call(() -> SLIPPortSetupDialog.display(script, script.getScriptWindow(),
	    script.getMainServer(), ports(2), null));
	Dialog d = dialog("SLIP Port Setup");
	click(field(d, "autostartEnabledCB"));
	click(field(d, "broadcastDisabledCB"));
	click(field(d, "ipaddrNoneCB"));
	// Clicking the None box for the IP address enables its entry field, and the same holds for
	// mtuEnterCB and mtuTF.
	assertTrue(WindowDriver.<Component>field(d, "ipaddrEF").isEnabled());
	type(d, "ipaddrEF", "192.0.2.9");
	click(field(d, "mtuEnterCB"));
	assertTrue(WindowDriver.<Component>field(d, "mtuTF").isEnabled());
	type(d, "mtuTF", "1006");
	click(find(d, Button.class, "OK"));
	SLIPPortConfig c = get(slip);
	assertEquals("false Enabled Disabled Default 192.0.2.9 1006", c.cancelled + " " + c.autostart + " "
	    + c.broadcast + " " + c.force + " " + c.ipaddr + " " + c.mtu);
    }

    /**
     * Bad entries bring up an error dialog whose text names the field, and the dialog stays open.
     * Cancel then gives cancelled or false.
     */
    @Test(timeout = 60000)
    public void dialogsRefuseBadEntries() throws Exception {
	EPSScript script = Consoles.demo("1b");
	Future<SLIPPortConfig> slip = call(() -> SLIPPortSetupDialog.display(script, script.getScriptWindow(),
	    script.getMainServer(), ports(2), null));
	Dialog d = dialog("SLIP Port Setup");
	click(field(d, "mtuEnterCB"));
	type(d, "mtuTF", "2000");
	assertTrue(expect(clickLater(find(d, Button.class, "OK")), "Invalid Entry").contains("MTU"));
	assertTrue(d.isShowing());
	click(find(d, Button.class, "Cancel"));
	assertTrue(get(slip).cancelled);

	try (Smtp smtp = new Smtp()) {
	    script.getPreferences().setSMTPOutServerName(smtp.host());
	    Future<Boolean> registered = call(() -> NDSRegisterDialog.register(script));
	    Dialog form = dialog("NDS Registration Form");
	    // Each case fills the whole form again and then changes one field, so only that field is
	    // bad. The columns are field, bad text, error dialog title and a word the message must
	    // contain.
	    String[][] cases = { { "userTF", "", "Entry Error", "user name" },
		{ "emailTF", "ann.example.com", "Entry Error", "email address" },
		{ "dateTF", "13/2024", "Invalid Entry", "date of purchase" },
		{ "street1TF", "", "Entry Error", "valid address" },
		{ "zipCodeTF", "", "Entry Error", "postal code" } };
	    for (String[] c : cases) {
		fill(form, c[0], c[1]);
		assertTrue(c[0], expect(clickLater(find(form, Button.class, "OK")), c[2]).contains(c[3]));
		assertTrue(form.isShowing());
	    }
	    click(find(form, Button.class, "Cancel"));
	    assertFalse(get(registered));
	    // poll without a timeout returns null at once, confirming that a cancelled form sent no
	    // mail.
	    assertNull(smtp.mails.poll());
	}
    }

    /**
     * Server.NO_VALUE or "None" ticks the box, disables the text and reads back as "NONE". Other
     * text unticks it, and unticking brings back the text typed before.
     */
    @Test(timeout = 30000)
    public void noneFieldTicksItsBoxForNone() throws Exception {
	NoneTextField none = new NoneTextField(10);
	TextField text = field(none, "textField");
	Checkbox box = field(none, "checkbox");
	none.setText(Server.NO_VALUE);
	assertTrue(box.getState());
	assertFalse(text.isEnabled());
	assertEquals("NONE", none.getText());
	none.setText("xyz");
	assertEquals("false true xyz", box.getState() + " " + text.isEnabled() + " " + none.getText());
	none.setText("None");
	assertEquals("NONE", none.getText());
	click(box);
	assertEquals("false true xyz", box.getState() + " " + text.isEnabled() + " " + none.getText());
	click(box);
	assertEquals("true false NONE", box.getState() + " " + text.isEnabled() + " " + none.getText());
    }

    /**
     * Clicking the "bitronics" label opens a Help window, and expect returns its text for the
     * check.
     */
    @Test(timeout = 30000)
    public void linkShowsItsHelp() throws Exception {
	EPSScript script = Consoles.demo("3c");
	Future<PortConfig> port = call(() -> PortSetupDialog.display(script, script.getScriptWindow(),
	    script.getMainServer(), ports(3), null, false));
	Dialog d = dialog("Port Setup");
	String help = expect(clickLater(find(d, Label.class, "bitronics")), "Help");
	assertTrue(help, help.startsWith("Bitronics is the two-way mode of a parallel port"));
	click(find(d, Button.class, "Cancel"));
	assertTrue(get(port).cancelled);
    }
}

/*
 * Drives the initial setup Wizard from EPSScript.startInitialSetup with the WindowDriver helpers.
 * next advances and names the page class it expects, type and tick fill fields found by name, and
 * clickLater with dialog handles buttons that open modal dialogs. The protocol boxes on the
 * General page decide which pages follow, and finish sends the commands that lastResults then
 * holds. Each test has a 60-second limit, and tearDown stops the consoles and calls disposeAll.
 */
package dorladex.eps;

import static dorladex.eps.WindowDriver.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.TextField;
import java.util.Arrays;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;

import dorladex.dorladex.FinalIntPage;
import dorladex.dorladex.Page;
import dorladex.dorladex.ResultMessage;
import dorladex.dorladex.Wizard;
import dorladex.dorladex.server.Server;

/**
 * The setup wizard driven page by page through the host's wizard, against print server stand-ins.
 */
public class SetupWizardTest {
    /**
     * Field names of the protocol checkboxes on the General page.
     */
    private static final String[] BOXES = { "ipCB", "atCB", "nwCB", "lmCB", "latCB" };
    @After
    public void tearDown() throws Exception {
	Consoles.stopAll();
	disposeAll();
    }

    /**
     * Two steps lead from the start of the wizard to the General page, where the name and the
     * protocol boxes are.
     */
    private static Page toGeneral(Wizard w) {
	next(w, "BSCIntIntroPage");
	return next(w, "BSCIntGeneralPage");
    }

    @Test(timeout = 60000)
    public void wizardSendsTheNewSettings() throws Exception {
	EPSScript script = Consoles.connect("1b");
	Wizard w = script.startInitialSetup();
	type(toGeneral(w), "nameTF", "NEWNAME");
	Page ip = next(w, "BSCIntIPPage");
	type(ip, "ipAddrEF", "192.0.2.77");
	// gatewayEF can be edited only once gatewayNoneCB has been clicked.
	click(field(ip, "gatewayNoneCB"));
	assertTrue(WindowDriver.<Component>field(ip, "gatewayEF").isEnabled());
	type(ip, "gatewayEF", "192.0.2.1");
	next(w, "BSCIntATPage");
	Page nw = next(w, "BSCIntNWPage");

	// The advanced button opens a modal dialog, which blocks the caller of a plain click, so it is
	// pressed through clickLater. The nested Add dialog is answered from the test thread. get(add)
	// and then get(advanced) wait for each click to return, innermost first.
	Future<?> advanced = clickLater(field(nw, "advancedBTN"));
	Dialog access = dialog("NetWare Access List");
	Future<?> add = clickLater(find(access, Button.class, "Add..."));
	Dialog ask = dialog("Add File Server");
	edt(() -> find(ask, TextField.class, null).setText("FS1"));
	click(find(ask, Button.class, "OK"));
	get(add);
	click(find(access, Button.class, "OK"));
	get(advanced);

	next(w, "BSCIntNDSLicensePage");
	next(w, "BSCIntLMPage");
	next(w, "BSCIntLATPage");
	next(w, "FinalIntPage");
	w.finish();
	assertFalse(w.isDisplayable());

	StringBuilder sent = new StringBuilder();
	for (Object m : script.lastResults)
	    sent.append(((ResultMessage)m).command).append('\n');
	// Each command must appear as a whole line. Both the def form for the stored settings and the
	// set form for the running ones are sent.
	for (String cmd : new String[] { "def server name \"NEWNAME\"", "set server name \"NEWNAME\"",
		"def proto ip ipaddress 192.0.2.77", "set proto ip gateway 192.0.2.1",
		"define netware access FS1", "set netware access FS1" })
	    assertTrue(sent.toString(), sent.indexOf(cmd + "\n") != -1);
	// A fresh login reads the stored settings back. FS1 joins the existing local access entry.
	Server stored = Consoles.connect(script.defaultTarget).getMainServer();
	assertEquals("NEWNAME", stored.get("server.name"));
	assertEquals("192.0.2.77", stored.get("ip.address"));
	assertEquals("192.0.2.1", stored.get("ip.gateway"));
	assertTrue(Arrays.asList(stored.listChildren("netware.access")).containsAll(Arrays.asList("local", "FS1")));
    }

    @Test(timeout = 60000)
    public void netwarePageKeepsTheSavedEncapsulations() throws Exception {
	// With internal routing stored as Enabled and only NetWare ticked, the NetWare page opens with
	// routing set to Yes and only Ethernet II ticked.
	EPSScript script = Consoles.connect("1b", "def proto netware internal routing Enabled");
	Wizard w = script.startInitialSetup();
	Page general = toGeneral(w);
	for (String box : BOXES)
	    tick(general, box, box.equals("nwCB"));
	Page nw = next(w, "BSCIntNWPage");
	assertTrue(WindowDriver.<Checkbox>field(nw, "internalRouteYesCB").getState());
	assertTrue(WindowDriver.<Checkbox>field(nw, "etheriiCB").getState());
	for (String box : new String[] { "ether8022CB", "ether8023CB", "ethersnapCB" })
	    assertFalse(box, WindowDriver.<Checkbox>field(nw, box).getState());
	w.cancel();
    }

    // The pages after General, with only the named boxes ticked.
    private static String pagesAfterGeneral(EPSScript script, String ticked) throws Exception {
	// Every call starts a fresh wizard, ticks exactly the space-separated boxes in ticked and
	// records the simple class name of each page up to FinalIntPage.
	Wizard w = script.startInitialSetup();
	Page p = toGeneral(w);
	for (String box : BOXES)
	    tick(p, box, Arrays.asList(ticked.split(" ")).contains(box));
	StringBuilder path = new StringBuilder();
	while (!(p instanceof FinalIntPage)) {
	    w.next();
	    // The first argument is read before the assignment, so this compares the old page with the
	    // new one. If next stays on a page, the loop fails here instead of running forever.
	    assertNotSame(p, p = w.current());
	    path.append(path.length() > 0 ? " " : "").append(p.getClass().getSimpleName());
	}
	w.cancel();
	return path.toString();
    }

    @Test(timeout = 60000)
    public void protocolChoicesPickThePages() throws Exception {
	// Each ticked protocol adds its own page. On 1b NetWare is followed by the NDS license page,
	// but on 5y, which is NDS pre-licensed, it is followed by the NDS page, and there is no LAN
	// Manager box.
	EPSScript eps1b = Consoles.connect("1b");
	assertEquals("BSCIntLATPage FinalIntPage", pagesAfterGeneral(eps1b, "latCB"));
	assertEquals("BSCIntLMPage FinalIntPage", pagesAfterGeneral(eps1b, "lmCB"));
	assertEquals("BSCIntATPage BSCIntLMPage FinalIntPage", pagesAfterGeneral(eps1b, "atCB lmCB"));
	assertEquals("BSCIntIPPage BSCIntNWPage BSCIntNDSLicensePage FinalIntPage",
	    pagesAfterGeneral(eps1b, "ipCB nwCB"));
	// no outgoing lines: the IP page without name server and domain
	assertEquals("BSCIntIPPage FinalIntPage", pagesAfterGeneral(Consoles.connect("3c"), "ipCB"));
	// NDS pre-licensed, no LAN Manager box
	assertEquals("BSCIntNWPage BSCIntNWNDSPage BSCIntLATPage FinalIntPage",
	    pagesAfterGeneral(Consoles.connect("5y"), "nwCB latCB"));
    }

    @Test(timeout = 60000)
    public void wizardRefusesBadEntries() throws Exception {
	// Each refused entry opens a dialog whose text expect returns, and the wizard stays on the
	// same page. The cases are an empty name, no protocol ticked, an IP address with a 300 octet
	// and a wrong NDS license string.
	Wizard w = Consoles.connect("1b").startInitialSetup();
	Page general = toGeneral(w);
	type(general, "nameTF", "");
	assertTrue(expect(later(w::next), "Invalid Entry").contains("server name"));
	assertSame(general, w.current());
	type(general, "nameTF", "EPS9");
	for (String box : BOXES)
	    tick(general, box, false);
	expect(later(w::next), "No protocols selected");
	assertSame(general, w.current());

	for (String box : BOXES)
	    tick(general, box, true);
	Page ip = next(w, "BSCIntIPPage");
	type(ip, "ipAddrEF", "192.0.2.300");
	assertTrue(expect(later(w::next), "Invalid Entry").contains("IP address"));
	assertSame(ip, w.current());
	type(ip, "ipAddrEF", "192.0.2.30");
	next(w, "BSCIntATPage");
	next(w, "BSCIntNWPage");
	Page license = next(w, "BSCIntNDSLicensePage");
	type(license, "licenseTF", "TYPED1234");
	assertTrue(expect(later(w::next), "NDS License String Error").contains("incorrect"));
	assertSame(license, w.current());
    }

    @Test(timeout = 60000)
    public void demoWizardShowsTheDemoValues() throws Exception {
	// The demo wizard shows NO_VALUE in its text fields, leaves every box unticked and sends no
	// commands, so lastResults stays null after finish.
	EPSScript script = Consoles.demo("1b");
	Wizard w = script.startInitialSetup();
	Page general = toGeneral(w);
	assertEquals(Server.NO_VALUE, WindowDriver.<TextField>field(general, "nameTF").getText());
	for (String box : BOXES)
	    assertFalse(box, WindowDriver.<Checkbox>field(general, box).getState());
	type(general, "nameTF", "DEMO");
	tick(general, "ipCB", true);
	Page ip = next(w, "BSCIntIPPage");
	assertEquals(Server.NO_VALUE, WindowDriver.<TextField>field(ip, "ipAddrEF").getText());
	assertFalse(WindowDriver.<Checkbox>field(ip, "gatewayNoneCB").getState());
	w.back();
	tick(general, "ipCB", false);
	tick(general, "latCB", true);
	Page lat = next(w, "BSCIntLATPage");
	assertNotNull(WindowDriver.<Component>field(lat, "licenseTF").getParent());
	next(w, "FinalIntPage");
	w.finish();
	assertFalse(w.isDisplayable());
	assertNull(script.lastResults);
    }
}

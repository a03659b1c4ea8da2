/*
 * Shows whether NetWare NDS is already licensed for the server and, if not, lets the user type a
 * license string or obtain one through a registration dialog. layoutPage builds either a notice or
 * an entry row, and arriveFromPrevious rebuilds that layout on later visits. The licensed flag is
 * shared by every method: buttonClicked and nextPage set it when a license is obtained or a typed
 * string validates, and generateConfiguration, nextPage and validateInputs branch on it.
 */
package dorladex.eps;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.NetwareNDSCN;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

/**
 * A page for licensing NetWare Directory Services (NDS).
 */

public final class BSCIntNDSLicensePage
    extends GBRelativePage {
    /**
     * Becomes true from the stored NDSIsLicensed item, a successful registration, or a typed
     * string that validates in nextPage.
     */
    private boolean licensed   = false;
    private boolean revisit    = false;
    private Button  licenseBTN;
    private Label   licenseLB;
    private TextField licenseTF;

    /**
     * Override from Page class.
     */
    public void arriveFromPrevious() {
	// The first arrival only marks the page as visited; later arrivals remove every component and
	// lay the page out again from the current licensed flag.
	if (revisit) {
	    removeAll();
	    layoutPage();
	} else {
	    revisit = true;
	}
    }

    /**
     * Override from Page class.
     */
    public void buttonClicked(Object target, String arg) {
	// The target is not checked, so any click routed here starts registration; only on success is
	// NDS licensed on the server, the command sent through the script, and the field filled from
	// __getValidator.
	licensed = NDSRegisterDialog.register (script);
	if (licensed) {
	    NetwareNDSCN.licenseNDS (server);
	    NetwareNDSCN.sendLicenseCommand (script);
	    licenseTF.setText (NetwareNDSCN.__getValidator());
	}
    }

    /**
     * Override from Page class.
     */
    public void generateConfiguration() {
	String pname = getClass().getName();

	server.addSummaryHeader (0, "NetWare NDS License", pname);

	// A valid string that nextPage has not yet applied still reports Yes, because the typed text
	// is validated here as well.
	boolean isLicensed = (licensed || NetwareNDSCN.validateLicense(licenseTF.getText()));

	String val = (isLicensed) ? "Yes" : "No";

	server.addSummaryValue (1, "NDS Licensed", val, pname);
    }

    /**
     * Override from Page class.
     */
    public String getDisplayName() {
	return "NetWare NDS License";
    }

    /**
     * Override from Page class.
     * lay out the Licensing GUI components..
     */
    public void layoutPage() {

	// The stored NDSIsLicensed answer is read only on the first layout, so rebuilds keep a license
	// obtained in this session; the netware.nds.context lookup result is discarded.
	if (! revisit) {
	    server.get ("netware.nds.context");

	    licensed = server.getItemFromDatabase("NDSIsLicensed").equalsIgnoreCase("Yes");
	}
	
	String prodName = server.getProductName();
	
	c.ipady=2;

	if (licensed) {
	    addLinePrompt(new StringBuffer("This ").append(prodName)
		.append(" is already licensed for NetWare ")
		.append("Directory Services (NDS).\nPlease click the Next button ")
		.append("below to continue.").toString(), 0);
	}
	else {
	    c.insets.bottom = 10;
	    
	    addLinePrompt(new StringBuffer("This ").append(prodName)
		.append(" has not been licensed to use NetWare ")
		.append("Directory Services (NDS).\nIf you want to use NDS on this ")
		.append("server, you will need to license it with ")
		.append(Script.getCompanyName())
		.append(".\nLicensing is provided free ")
		.append("of charge. If you already have an NDS license string\n")
		.append("please enter it in the field below. Otherwise ")
		.append("please click on the 'License NDS'\nbutton below to ")
		.append("license this ").append(prodName).append(" for NDS use.")
		.toString(), 0);
	    
	    c.insets.bottom=0;

	    try {
		Panel lp = new Panel();
		licenseLB = new Label ("NDS License:");
		licenseTF = new TextField (16);
		licenseTF.setEchoCharacter ('*');
		licenseBTN = new Button ("License NDS...");
		lp.add (licenseLB);
		lp.add (licenseTF);
		lp.add (licenseBTN);
		addLineComponent(lp, 10);
	    }
	    catch (Exception npe) {
		Debug.report("BSC NDS License page: Failed to add button.");
	    }
	    
	    addLinePrompt("Click on the Next button below to continue.", 20);
	}
    }

    /**
     * Override from Page class.
     */
    public Page nextPage() {
	// A valid typed string is applied on leaving, with the same calls as a successful
	// registration, so both routes lead to the NDS settings page.
	if (!licensed && NetwareNDSCN.validateLicense(licenseTF.getText())) {
	    licensed = true;
	    NetwareNDSCN.licenseNDS (server);
	    NetwareNDSCN.sendLicenseCommand (script);
	}

	if (licensed) {
	    return super.getPage("BSCIntNWNDSPage");
	}

	// Without a license the NDS settings page is skipped: the LM page comes before the LAT page,
	// and the final page follows when neither is Enabled.
	boolean lmProto  = server.getItemFromDatabase("BSCIntLMPage").equals("Enabled");
	boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");

	if (lmProto)
	    return super.getPage("BSCIntLMPage");
	
	if (latProto)
	    return super.getPage("BSCIntLATPage");
	
	return super.getPage("dorladex.FinalIntPage");
    }

    /**
     * Override from Page class.
     */
    public void setDefaults() {
    }

    /**
     * Override from Page class.
     *
     * Validate the NDS license string input....
     */
    public boolean validateInputs() {
	// Nothing is checked once licensed. Otherwise the field must pass the netware.nds.license type
	// spec, and a non-empty string must also pass validateLicense; an empty field is accepted.
	if (!licensed) {
	    if (!server.getTypeSpec("netware.nds.license").check(licenseTF)) {
		TypeSpec.DisplayErrorDialog (window,
					     "NDS license");
		licenseTF.requestFocus();
		licenseTF.selectAll();
		return false;
	    }
	    if (licenseTF.getText().length() > 0 &&
		!NetwareNDSCN.validateLicense(licenseTF.getText())) {
		ButtonDialog.Report(script.getScriptWindow(),
				    "NDS License String Error",
				    "The license string entered is incorrect. If you do not wish to license NDS\n on this product, please clear the  license string field.");
		licenseTF.requestFocus();
		licenseTF.selectAll();
		return false;
	    }
	}
	return true;
    }

}

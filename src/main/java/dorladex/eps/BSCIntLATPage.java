/*
 * Wizard page for the LAT license, picking one of three cases in layoutPage: auto-licensed,
 * already licensed, or needing a license string. The flags set there decide which text is shown,
 * what generateConfiguration writes, and whether validateInputs checks the field, with
 * auto-licensing taking precedence over an existing license. licenseTF is always created but is
 * shown and read only in the unlicensed case. LAT is last in the protocol order, so this page
 * always ends at the final page.
 */
package dorladex.eps;

import java.awt.Rectangle;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

public final class BSCIntLATPage extends GBGridPage {
	private TextField licenseTF;
	private boolean isLicensed, autoLicense;
	
	public void generateConfiguration() {
		String prodName = server.getProductName();
		String pageName = getClass().getName();
		
		server.addSummaryHeader(0, "LAT Settings", pageName);

		if (this.autoLicense)
			server.addSummaryValue(1, "License String",
								   prodName + " automatically licensed.",
								   pageName);
		else if (this.isLicensed) {
			// In the already-licensed case a fixed string literal is stored instead of user input,
			// and the summary shows only "previously licensed".
			server.set("lat.license string", "26tn3wr");
			server.addSummaryValue(1, "License String",
								   "previously licensed", pageName);
		}
		else {
			String val = this.licenseTF.getText();
			server.set("lat.license string", val);
			// The entered string never appears in the summary: any non-empty text shows "< Not
			// displayed >", and an empty field shows "< Not changed >".
			String dispVal = (val.length() > 0 ? "< Not displayed >" : "< Not changed >");
			int ref = server.addSummaryValue(1, "License String", dispVal, pageName);
			server.addFocusAction(ref, this.licenseTF);
		}
	}
	
	public String getDisplayName() {
		return "LAT Setup";
	}
	
	public void layoutPage() {
		this.isLicensed = server.getItemFromDatabase("LATIsLicensed")
									.equalsIgnoreCase("Yes");
		this.autoLicense = ((EPSServer)server).hasAutoLicensing();
		this.licenseTF = new TextField(20);
		String prodName = server.getProductName();
		
		if (this.autoLicense) {
			LinkLabel mainPrompt =
				new LinkLabel("The " + prodName +
							  " is automatically licensed for LAT; therefore, it requires\n" +
							  "no further LAT setup. Please use the Next button below to continue.",
							  5, 10, 0);

			setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
		}
		else if (this.isLicensed) {
			LinkLabel mainPrompt =
				new LinkLabel("This " + prodName +
							  " is already licensed for LAT; therefore, it requires no further\n" +
							  "LAT setup. Please use the Next button below to continue.",
							  5, 10, 0);

			setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
		}
		else {
			LinkLabel mainPrompt =
				new LinkLabel("Set the <LATLicense|LAT license string> to enable LAT on this " +
							  prodName + ".", 5, 10, 0);
			LinkLabel prompt = new LinkLabel("License String: ", 5, 0, 0);

			setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
			setToGrid(new Rectangle(0, 2, 3, 1), prompt);
			setToGrid(new Rectangle(3, 2, 2, 1), this.licenseTF);
		}
	}

	public void setDefaults() { }
	
	public Page nextPage() {
		return super.getPage("dorladex.FinalIntPage");
	}
	
	public boolean validateInputs() {
		// Only the unlicensed case shows the field, so only that case validates it.
		if (!this.autoLicense && !this.isLicensed) {
			if (! server.getTypeSpec("lat.license string").check(this.licenseTF)) {
				TypeSpec.DisplayErrorDialog(this.window, "lat license string");
				this.licenseTF.requestFocus();
				this.licenseTF.selectAll();
				return false;
			}
		}

		return true;
	}
}

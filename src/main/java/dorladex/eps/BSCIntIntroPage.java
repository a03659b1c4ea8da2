/*
 * Opening page of the basic setup wizard: it holds no settings and always leads to
 * BSCIntGeneralPage. Its text adds a note about needing a LAT license only when the server is not
 * auto-licensed and the database entry "LATIsLicensed" is not "Yes" (in any case).
 */
package dorladex.eps;

import java.awt.BorderLayout;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;

public final class BSCIntIntroPage extends Page {

	public void generateConfiguration() {
	}

    public String getDisplayName() {
        return "Introduction";
    }

    public void layoutPage() {
		setLayout(new BorderLayout());

		String prodName = server.getProductName();
		String promptStr =
			"The Basic Setup Wizard guides you through the process of setting up your " + prodName + " for\n" +
			"the first time.";
		
		boolean isLATLicensed = ((EPSServer)server).hasAutoLicensing();
		// The database is consulted only when auto-licensing is absent; either source marking LAT
		// as licensed drops the license note.
		if (!isLATLicensed)
			isLATLicensed = server.getItemFromDatabase("LATIsLicensed").equalsIgnoreCase("Yes");
		if (!isLATLicensed) {
			promptStr +=
			       " To complete this wizard, you will need to know the following information:\n\n" +
			       "   1. If you plan to use the LAT protocol, you will need a valid LAT license string. Contact\n" +
			       "your " + Script.getCompanyName() + " sales " +
			       			"representative to purchase a LAT license.\n\n\n";
		}
		else
			promptStr += "\n\n\n";

		LinkLabel prompt = new LinkLabel(promptStr, 5, 5, 0);
		// Body text fills the BorderLayout center, and the "Next" instruction sits at the bottom.
		add("Center", prompt);

		prompt = new LinkLabel("Click the Next button below to begin setting up your " + prodName + ".",
							   5, 5, 0);
		add("South", prompt);
    }

	public Page nextPage() {
		return super.getPage("BSCIntGeneralPage");
	}

    public void setDefaults() { }

    public boolean validateInputs() {
        return true;
    }
}

/*
 * Information-only LAN Manager page that writes no settings. It continues to BSCIntLATPage when
 * BSCIntGeneralPage stored "Enabled" for that page in the server database, and to the final page
 * otherwise.
 */
package dorladex.eps;

import java.awt.Rectangle;

import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

public final class BSCIntLMPage extends GBGridPage {

	public void generateConfiguration() {

	}
	
	public String getDisplayName() {
		return "LAN Manager Setup";
	}

	public void layoutPage() {
		LinkLabel mainPrompt =
			new LinkLabel("The LAN Manager protocol requires no further setup, but it " +
						  "has been enabled.\nPlease use the Next button below to continue.",
						  10, 10, 0);
		setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
	}

	public void setDefaults() { }

	public Page nextPage() {
		boolean latProto =
			server.getItemFromDatabase("BSCIntLATPage")
					.equals("Enabled");

		if (latProto)
			return super.getPage("BSCIntLATPage");
		else
			return super.getPage("dorladex.FinalIntPage");
	}

	public boolean validateInputs() {
		return true;
	}
}

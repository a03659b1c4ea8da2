package dorladex.eps;

import java.awt.BorderLayout;

import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

/**
 * First page of the initial setup. The Basic Setup wizard is the only one, so Next always starts
 * it.
 */
public final class InterviewSelect extends Page {

	public void generateConfiguration() {
	}

	public String getDisplayName() {
		return "Initial Setup";
	}

	public void layoutPage() {
		setLayout(new BorderLayout());
		add("Center", new LinkLabel("Click the Next button below to start the Basic Setup Wizard.",
									5, 5, 0));
	}

	public Page nextPage() {
		return super.getPage("BSCIntIntroPage");
	}

	public void setDefaults() { }

	public boolean validateInputs() {
		return true;
	}
}

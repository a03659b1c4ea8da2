/*
 * Shows a form that collects registration details, checks them, formats them into one quoted,
 * comma-separated record and mails that record. Constructing the dialog lays out its fields and
 * shows it. Pressing OK runs validateInputs, then buildConfiguration, which stores the record in
 * ndsReply, then mailNDSReply, which sends it and sets valid on success. A failure at any step
 * returns early and leaves the form open for correction, while any other button closes it at once.
 * register then returns valid, so it is true only if a mail was sent.
 */
package dorladex.eps;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Date;

import dorladex.dorladex.Bitmap;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ButtonPanel;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.Preferences;
import dorladex.dorladex.SMTP;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

public class NDSRegisterDialog extends JMDialog {

  private TextField userTF;
  private TextField companyTF;
  private TextField purchaseTF;
  private TextField dateTF;
  private TextField street1TF;
  private TextField street2TF;
  private TextField cityTF;
  private TextField stateTF;
  private TextField zipCodeTF;
  private TextField countryTF;
  private TextField phoneNumberTF;
  private TextField emailTF;
  /**
   * Set only by a successful mailNDSReply, and it is what register returns.
   */
  private boolean valid = false;
  private IconButton okBTN;
  private IconButton cancelBTN;
  private Bitmap logo;
  /**
   * The record built by buildConfiguration for mailNDSReply; it stays null until OK first passes
   * validation.
   */
  private String ndsReply = null;

  public NDSRegisterDialog(Script s) {
    // With no script, a throwaway Frame serves as owner and the prompt names a generic print
    // server, which lets main show the form on its own.
    super((s == null) ? new Frame("Dummy") : s.getScriptWindow(),
          "NDS Registration Form", true, s, null, false, false, 600, 400);
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    this.setLayout(gb);
    LinkLabel prompt
      = new LinkLabel("Please fill out the form below accurately " +
                      "and completely for NDS registration. Pressing\n" +
                      "'OK' will send electronic mail which will register " +
                      "your " + ((s == null) ? "print server" : s.getMainServer().getProductName()) + ".",
                      Label.LEFT, 2, 5);
    userTF = new TextField(16);
    companyTF = new TextField(16);
    purchaseTF = new TextField(32);
    dateTF = new TextField(16);
    street1TF = new TextField(32);
    street2TF = new TextField(32);
    cityTF = new TextField(16);
    stateTF = new TextField(12);
    zipCodeTF = new TextField(12);
    countryTF = new TextField(12);
    phoneNumberTF = new TextField(16);
    emailTF = new TextField(16);
    Label userPrompt = new Label("User Name:");
    Label companyPrompt = new Label("Company:");
    Label purchasePrompt = new Label("Place of Purchase:");
    Label datePrompt = new Label("Date of Purchase (MM/YYYY):");
    Label street1Prompt = new Label("Street Address:");
    Label street2Prompt = new Label("Street Address2:");
    Label cityPrompt = new Label("City:");
    Label statePrompt = new Label("State/Province:");
    Label zipCodePrompt = new Label("Postal Code:");
    Label countryPrompt = new Label("Country:");
    Label phoneNumberPrompt = new Label("Phone Number:");
    Label emailPrompt = new Label("Email Address:");
    // Rows sit on a four-column grid. The prompt spans all columns in row 0, and most label/field
    // pairs take two columns each. City/state and postal code/country share rows 8 and 9 at one
    // column apiece.
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 0, 4, 1),
	      prompt, GridBagConstraints.CENTER, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 1, 2, 1),
	      userPrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 1, 2, 1),
	      userTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 2, 2, 1),
	      companyPrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 2, 2, 1),
	      companyTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 3, 2, 1),
	      emailPrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 3, 2, 1),
	      emailTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 4, 2, 1),
	      phoneNumberPrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 4, 2, 1),
	      phoneNumberTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 5, 2, 1),
	      datePrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 5, 2, 1),
	      dateTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 6, 2, 1),
	      street1Prompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 6, 2, 1),
	      street1TF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 7, 2, 1),
	      street2Prompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 7, 2, 1),
	      street2TF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 8, 1, 1),
	      cityPrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(1, 8, 1, 1),
	      cityTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 8, 1, 1),
	      statePrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(3, 8, 1, 1),
	      stateTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 9, 1, 1),
	      zipCodePrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(1, 9, 1, 1),
	      zipCodeTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 9, 1, 1),
	      countryPrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(3, 9, 1, 1),
	      countryTF, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 10, 2, 1),
	      purchasePrompt, GridBagConstraints.WEST, 0);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(2, 10, 2, 1),
	      purchaseTF, GridBagConstraints.WEST, 0);
    okBTN = createOkButton();
    cancelBTN = createCancelButton();
    // A missing logo is only reported, and the form is still built and shown.
    try {
      logo = new Bitmap(Script.pictureManager.getImage("CompanyLogo"));
    } catch (Exception e) {
      Debug.report("Could not load needed image.");
    }
    Component left[] = {logo};
    Component right[] = {okBTN, cancelBTN};
    ButtonPanel southPanel = new ButtonPanel(false, left, right);
    GBGridPage.setToGrid(this, gb, gbc, new Rectangle(0, 11, 4, 1),
	      southPanel, GridBagConstraints.WEST, 2);
    // Sizing and showing happen in the constructor, so creating the dialog is enough to display
    // it.
    this.pack();
    this.setVisible(true);
  }

  public void buildConfiguration() {
    // Builds sixteen quoted fields joined by commas: the literal webmaster, the current local time
    // as MM/DD/YYYY HH:MM:SS, the literal 1, the product name, then the twelve form fields in the
    // order below, with no comma after the last.
    StringBuffer mbuf = new StringBuffer();
    mbuf.append("\"webmaster\",");
    // Each time part goes through formatNumber, so a month index of 2 and a minute of 5 come out
    // as 03 and 05.
    Date curr = new Date();
    // getMonth() counts from 0, hence the +1. getYear() gives years since 1900, hence the +1900.
    // Hours are 0 to 23.
    mbuf.append("\"" + formatNumber(curr.getMonth() + 1) +
                "/" + formatNumber(curr.getDate()) +
                "/" + formatNumber(curr.getYear() + 1900) +
                " " + formatNumber(curr.getHours()) +
                ":" + formatNumber(curr.getMinutes()) +
                ":" + formatNumber(curr.getSeconds()) + "\",");
    mbuf.append("\"1\",");
    mbuf.append("\"" + script.getMainServer().getProductName() + "\",");
    // Field text goes in as typed, between quotes; a quote in it is doubled.
    mbuf.append("\"" + doubleQuotes(dateTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(purchaseTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(userTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(companyTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(street1TF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(street2TF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(cityTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(stateTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(zipCodeTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(countryTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(phoneNumberTF.getText()) + "\",");
    mbuf.append("\"" + doubleQuotes(emailTF.getText()) + "\"");
    ndsReply = mbuf.toString();
  }

  public void buttonClicked(Object target, String name) {
    // OK runs validate, build and mail in that order, and an early return keeps the form open so
    // the user can correct a field or retry the send. Any other button closes without mailing.
    if (target == okBTN) {
      if (!validateInputs()) {
	return;
      }
      buildConfiguration();
      if (!mailNDSReply(ndsReply)) {
        return;
      }
    }
    close();
  }

  /**
   * Doubles each quote, so the text can stand between quotes in the record.
   */
  private String doubleQuotes(String text) {
    // For the text a"b this yields a""b.
    return text.replace("\"", "\"\"");
  }

  /**
   * Left-pads a one-character result with a zero, so 7 becomes 07, while 12 passes unchanged.
   */
  private String formatNumber(int num) {
    String val = Integer.toString(num);
    if (val.length() == 1) {
      return ("0" + val);
    }
    return val;
  }

  public String getDisplayName() {
    return "NDS Registration";
  }

  /**
   * Sends replyString through SMTP, with the email field as sender and the OEMInfo address as
   * recipient. If sending throws, it shows an error dialog and returns false.
   */
  public boolean mailNDSReply(String replyString) {
    Preferences prefs = script.getPreferences();
    String smtpOutHost;
    // get saved host name first
    if (prefs != null) {
      smtpOutHost = prefs.getSMTPOutServerName();
    } else {
      smtpOutHost = null;
    }
    // When no host is saved, the user is asked and the answer is stored back, so later sends reuse
    // it.
    if (smtpOutHost == null || smtpOutHost.length() == 0) {
      smtpOutHost = Preferences.askForSMTPHostName(script.getScriptWindow());
      if (prefs != null) {
        prefs.setSMTPOutServerName(smtpOutHost);
      }
    }
    try {
      String str = smtpOutHost;
      if (str.equalsIgnoreCase("<none>")) {
        str = "";
      }
      // send it
      SMTP.sendMail(replyString, "NDS", emailTF.getText(),
                    OEMInfo.getNDSRegisterAddress(), str);
      // valid is set only here, after sendMail returns normally.
      valid = true;
      return true;
    } catch (Exception e) {
      Debug.report("SMTP Exception " + e);
      ButtonDialog.Report(script.getScriptWindow(),
			  "Mail Delivery Error",
			  "There was a problem in delivering the " +
			  "mail as addressed.\nPlease check that " +
			  "you entered the correct address and\n" +
			  "try again.");
      // False keeps the dialog open in buttonClicked so the send can be retried.
      return false;
    }
  }

  public static void main(String args[]) {
    // Runs the form without a script; see the constructor for how null is handled.
    new NDSRegisterDialog(null);
  }

  public static boolean register(Script script) {
    // valid is read right after construction, and it is true only if mailNDSReply has succeeded by
    // then.
    NDSRegisterDialog nrd = new NDSRegisterDialog(script);
    return nrd.valid;
  }

  private boolean validDate(String value) {
    // The date rule lives in TypeSpec. On failure TypeSpec shows its own error dialog naming the
    // field, so the caller only moves focus.
    TypeSpec date = new TypeSpec(262144L);
    if (!date.check(value)) {
      TypeSpec.DisplayErrorDialog(script.getScriptWindow(),
				  "date of purchase");
      return false;
    }
    return true;
  }

  private boolean validEmail(String value) {
    // This local valid shadows the field, so the check never changes what register returns.
    boolean valid = true;
    // The split is at the first '@', so a@b@c gives name a and host part b@c, which then goes to
    // the host check. @host fails for its empty name, and text with no '@' fails at once.
    int marker = value.indexOf('@');
    if (marker < 0) {
      return false;
    }
    String name = value.substring(0, marker);
    String address = value.substring(marker + 1, value.length());
    // the part after '@' must be a valid host name
    TypeSpec domainCheck = TypeSpec.fullhost(1, 64, false);
    if (!domainCheck.check(address)) {
      valid = false;
    }
    if (valid && name.length() == 0) {
      valid = false;
    }
    return valid;
  }

  public boolean validateInputs() {
    // Checks run in a fixed order and stop at the first failure, which is reported and gets focus.
    // Company, city, state, country, phone and place of purchase are never checked.
    if (userTF.getText().length() == 0) {
      ButtonDialog.Report(script.getScriptWindow(),
			  "Entry Error",
			  "A user name is required to confirm " +
			  "your registration.");
      userTF.requestFocus();
      return false;
    }
    if (emailTF.getText().length() == 0 ||
        !validEmail(emailTF.getText())) {
      ButtonDialog.Report(script.getScriptWindow(),
			  "Entry Error",
			  "The email address entered is not in " +
			  "proper format.\nIt must be of the " +
			  "form user@domain.\nPlease reenter " +
			  "your email address.");
      emailTF.requestFocus();
      return false;
    }
    if (!validDate(dateTF.getText())) {
      dateTF.requestFocus();
      return false;
    }
    // Either street line alone is enough.
    if (street1TF.getText().length() == 0 &&
        street2TF.getText().length() == 0) {
      ButtonDialog.Report(script.getScriptWindow(),
			  "Entry Error",
			  "A valid address is required to confirm " +
			  "your registration.");
      street1TF.requestFocus();
      return false;
    }
    if (zipCodeTF.getText().length() == 0) {
      ButtonDialog.Report(script.getScriptWindow(),
			  "Entry Error",
			  "A valid postal code is required to confirm " +
			  "your registration.");
      zipCodeTF.requestFocus();
      return false;
    }
    return true;
  }
}

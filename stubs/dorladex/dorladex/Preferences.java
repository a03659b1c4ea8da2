package dorladex.dorladex;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

/**
 * Stand-in for the host program's Preferences: only the SMTP server, kept for the run (its first
 * value from the system property smtp.host).
 */
public class Preferences {
	private static String smtpHost = System.getProperty("smtp.host");

	public String getSMTPOutServerName() {
		return smtpHost;
	}

	public void setSMTPOutServerName(String host) {
		smtpHost = host;
	}

	public static String askForSMTPHostName(Frame owner) {
		JMDialog d = new JMDialog(owner, "Mail Server", true, null, null, false, false, 0, 0);
		TextField field = new TextField(30);
		d.add("North", new Label("Enter your outgoing mail (SMTP) server, as host or host:port:"));
		d.add("Center", field);
		Component[] right = { d.createOkButton() };
		d.add("South", new ButtonPanel(false, null, right));
		d.pack();
		d.setVisible(true);
		return field.getText();
	}
}

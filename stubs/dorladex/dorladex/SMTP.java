package dorladex.dorladex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * Stand-in for the host program's SMTP: sends one mail by an SMTP dialogue with host[:port]
 * (port 25 when none).
 */
public class SMTP {
	public static void sendMail(String body, String subject, String from, String to, String host)
		throws IOException {
		int port = 25;
		int colon = host.lastIndexOf(':');
		if (colon != -1) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		if (host.length() == 0)
			throw new IOException("no SMTP server");
		// CRLF line ends, and a leading dot doubled
		String text = ("\n" + body).replace("\r\n", "\n").replace("\n.", "\n..")
			.replace("\n", "\r\n").substring(2);
		Socket s = new Socket(host, port);
		try {
			s.setSoTimeout(30000);
			BufferedReader in = new BufferedReader(
				new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
			reply(in);
			command(out, in, "HELO localhost");
			command(out, in, "MAIL FROM:<" + from + ">");
			command(out, in, "RCPT TO:<" + to + ">");
			command(out, in, "DATA");
			command(out, in, "From: " + from + "\r\nTo: " + to + "\r\nSubject: " + subject
				+ "\r\n\r\n" + text + "\r\n.");
			command(out, in, "QUIT");
		} finally {
			s.close();
		}
	}

	private static void command(Writer out, BufferedReader in, String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
		reply(in);
	}

	// reads one reply, its continuation lines too; refuses anything but 2xx and 3xx
	private static void reply(BufferedReader in) throws IOException {
		String line;
		do {
			line = in.readLine();
			if (line == null)
				throw new IOException("SMTP server closed the connection");
		}
		while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith("2") && !line.startsWith("3"))
			throw new IOException("SMTP server refused: " + line);
	}
}

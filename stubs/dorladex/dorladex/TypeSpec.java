package dorladex.dorladex;

import java.awt.Frame;
import java.awt.TextComponent;

/**
 * Stand-in for the host program's TypeSpec: the kind of value a setting takes, and its check.
 */
public class TypeSpec {
	private static final long IPADDRESS = 1, ENABLEDDISABLED = 2, FULLHOST = 4, DECIMAL = 8,
		TEXT = 16, DATE = 262144L;	// DATE: a month and year, MM/YYYY

	private long type;
	private int min, max;
	private boolean noneAllowed;

	public TypeSpec(long type) {
		this.type = type;
	}

	private static TypeSpec range(long type, int min, int max) {
		TypeSpec t = new TypeSpec(type);
		t.min = min;
		t.max = max;
		return t;
	}

	public static TypeSpec ipaddress() {
		return new TypeSpec(IPADDRESS);
	}

	public static TypeSpec enableddisabled() {
		return new TypeSpec(ENABLEDDISABLED);
	}

	public static TypeSpec fullhost(int min, int max, boolean noneAllowed) {
		TypeSpec t = range(FULLHOST, min, max);
		t.noneAllowed = noneAllowed;
		return t;
	}

	public static TypeSpec decimal(int min, int max) {
		return range(DECIMAL, min, max);
	}

	public static TypeSpec text(int min, int max) {
		return range(TEXT, min, max);
	}

	public boolean check(TextComponent field) {
		return check(field.getText());
	}

	public boolean check(String s) {
		if (s == null)
			return false;
		if (type == IPADDRESS) {
			String[] parts = s.split("\\.", -1);
			if (parts.length != 4)
				return false;
			for (int i = 0; i < 4; i++)
				if (!parts[i].matches("[0-9]{1,3}") || Integer.parseInt(parts[i]) > 255)
					return false;
			return true;
		}
		if (type == ENABLEDDISABLED)
			return s.equalsIgnoreCase("Enabled") || s.equalsIgnoreCase("Disabled");
		if (type == FULLHOST)
			return (noneAllowed && s.equalsIgnoreCase("none"))
				|| (s.length() >= min && s.length() <= max && s.matches("[A-Za-z0-9._-]*"));
		if (type == DECIMAL) {
			if (!s.matches("[0-9]{1,9}"))
				return false;
			int n = Integer.parseInt(s);
			return n >= min && n <= max;
		}
		if (type == TEXT)
			return s.length() >= min && s.length() <= max;
		if (type == DATE)
			return s.matches("(0[1-9]|1[0-2])/[0-9]{4}");
		return false;
	}

	public static void DisplayErrorDialog(Frame owner, String what) {
		ButtonDialog.Report(owner, "Invalid Entry", "The " + what + " is invalid.");
	}
}

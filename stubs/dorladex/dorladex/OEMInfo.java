package dorladex.dorladex;

/**
 * Stand-in for the host program's OEMInfo: the stand-in host's company name and NDS registration
 * address.
 */
public class OEMInfo {
	public static String getCompanyName() {
		return "DorlaDex";
	}

	public static String getNDSRegisterAddress() {
		return "nds-register@dorladex.invalid";
	}
}

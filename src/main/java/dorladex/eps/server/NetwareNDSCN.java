package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

/**
 * Node for NetWare Directory Services: context, tree and license. NDSIsLicensed is set from what
 * the print server reports, and the only license string accepted is the one the print server
 * reports for itself.
 */
public class NetwareNDSCN extends ProtocolCN
{
	// the license string the print server reports, "" when none
	private static String validator = "";

	public void addChildren()
	{
		addChildDataNode("context", TypeSpec.text(0, 64), "netware nds context \"%v\"", 0);
		addChildDataNode("tree", TypeSpec.text(0, 32), "netware nds tree \"%v\"", 0);
		addChildDataNode("license", TypeSpec.text(0, 32), "netware nds license %v", 0);
	}

	public boolean getValuesFromServer()
	{
		String[] labels = { "Context:", "Tree:", "Licensed:", "License:" };
		String[] resParms = readValues("list netware nds", labels);
		if (resParms == null)
		{
			setChildValue("context", Server.NO_VALUE);
			setChildValue("tree", Server.NO_VALUE);
			setChildValue("license", "");
			return true;
		}
		setChildValue("context", resParms[0]);
		setChildValue("tree", resParms[1]);
		setChildValue("license", "");
		server.addItemToDatabase("NDSIsLicensed", resParms[2]);
		validator = resParms[3];
		return true;
	}

	public static String __getValidator()
	{
		return validator;
	}

	public static boolean validateLicense(String license)
	{
		return validator.length() > 0 && validator.equals(license);
	}

	public static void licenseNDS(Server server)
	{
		server.addItemToDatabase("NDSIsLicensed", "Yes");
	}

	/**
	 * Sends the def and set license commands to the script's default target.
	 */
	public static void sendLicenseCommand(Script script)
	{
		try
		{
			script.sendCommand(script.defaultTarget, script.defCommand() + " netware nds license " + validator);
			script.sendCommand(script.defaultTarget, script.setCommand() + " netware nds license " + validator);
		} catch (InDemoModeException e)	{
			return;
		}
	}
}

package dorladex.eps.server;

import dorladex.dorladex.TypeSpec;

/**
 * Node for LAT: the protocol and its license string. LATIsLicensed is set from what the print
 * server reports.
 */
public class LATCN extends ProtocolCN
{
	public void addChildren()
	{
		super.addChildren();
		addChildDataNode("license string", TypeSpec.text(0, 32), "proto lat license %v", 0);
	}

	public boolean getValuesFromServer()
	{
		String[] labels = { "Protocol:", "Licensed:" };
		String[] resParms = readValues("list proto lat", labels);
		if (resParms == null)
		{
			setChildValue("protocol", "Disabled");
			setChildValue("license string", "");
			return true;
		}
		setChildValue("protocol", resParms[0]);
		setChildValue("license string", "");
		server.addItemToDatabase("LATIsLicensed", resParms[1]);
		return true;
	}
}

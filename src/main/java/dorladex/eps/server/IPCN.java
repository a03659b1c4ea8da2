/*
 * Defines the IP settings nodes of an EPS server, each with a value type and a command template
 * containing %v, and fills their values from the server's "list proto tcp" output. addChildren and
 * getValuesFromServer both branch on hasOutgoing, so the domain and nameserver nodes are created
 * and filled under the same condition. getValuesFromServer asks for the token after each label in
 * one list and then hands the results out to nodes by position. Demo mode and an empty first
 * result each fill in a fixed set of values instead.
 */
package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

public class IPCN extends ProtocolCN
{
	public void addChildren()
	{
		// "protocol" has a null command and is set only from what the server reports back.
		addChildDataNode("protocol", TypeSpec.enableddisabled(), null, 0);
		addChildDataNode("address", TypeSpec.ipaddress(), "proto ip ipaddress %v", 0);
		addChildDataNode("subnet", TypeSpec.ipaddress(), "server subnet %v", 0);
		addChildDataNode("daytime query", TypeSpec.enableddisabled(), "proto ip timeserver %v", 0);
		addChildDataNode("tcp keepalive", TypeSpec.enableddisabled(), "proto ip tcpkeepalive %v", 0);
		addChildDataNode("gateway", TypeSpec.ipaddress(), "proto ip gateway %v", 0);
		addChildDataNode("secondary gateway", TypeSpec.ipaddress(), "proto ip secondary gateway %v", 0);
		if (((EPSServer)server).hasOutgoing())
		{
			addChildDataNode("domain", TypeSpec.fullhost(1, 64, true), "server domain \"%v\"", 0);
			addChildDataNode("nameserver", TypeSpec.ipaddress(), "server nameserver %v", 0);
			addChildDataNode("secondary nameserver", TypeSpec.ipaddress(), "server secondary nameserver %v", 0);
		}
		// The security subtree is added as a factory node, and only for IDs that hasIPSecurity
		// allows.
		if (((EPSServer)server).hasIPSecurity())
			addChildFactoryNode("IPSecurityFact", "security", true);
	}

	private String checkUndefined(String value)
	{
		if (value.equals("(undefined)"))
			value = "0.0.0.0";
		return value;
	}

	public boolean getValuesFromServer()
	{
		// The order of these labels fixes the order of resParms, which the code below reads with
		// ++ii. Adding or moving a label needs the same change to those reads, and to the counts
		// array of matching length.
		String[] withoutOutgoing = {
			"TCP/IP Address:",
			"Subnet Mask:",
			"TCP/IP Gateway:",
			"Backup Gateway:",
			"Daytime Queries:",
			"TCP Keepalives:",
		};
		int[] iwithout =
		{
			1,
			1,
			1,
			1,
			1,
			1,
		};
			
		String[] withOutgoing = {
			"TCP/IP Address:",
			"Subnet Mask:",
			"Nameserver:", "Backup Nameserver:",
			"TCP/IP Gateway:",
			"Backup Gateway:",
			"Domain Name:",
			"Daytime Queries:",
			"TCP Keepalives:",
		};
		int[] iwith =
		{
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
			1,
		};
		int[] counts;
		boolean outgoing = ((EPSServer)server).hasOutgoing();
		String[] terms;
		if (outgoing)
		{
			terms = withOutgoing;
			counts = iwith;
		}
		else
		{
			terms = withoutOutgoing;
			counts = iwithout;
		}
		String[] resParms;
		try
		{
		   resParms = ((GordianServer)server).GetTokenAfterTokens("list proto tcp", terms, counts, " \t\r\n");
		} catch (InDemoModeException e)	{
			setChildValue("protocol", "Disabled");
			setChildValue("address", Server.NO_VALUE);
			setChildValue("subnet", Server.NO_VALUE);
			setChildValue("tcp keepalive", Server.NO_VALUE);
			setChildValue("daytime query", Server.NO_VALUE);                                    
			setChildValue("gateway", Server.NO_VALUE);
			setChildValue("secondary gateway", Server.NO_VALUE);
			if (outgoing)
			{
			    setChildValue("domain", Server.NO_VALUE);
				setChildValue("nameserver", Server.NO_VALUE);
				setChildValue("secondary nameserver", Server.NO_VALUE);
			}
			return true;
		}
		if (resParms[0].length() == 0)
		{
			setChildValue("protocol", "Disabled");
			setChildValue("address", "0.0.0.0");
			setChildValue("subnet", "0.0.0.0");
			setChildValue("tcp keepalive", "Disabled");
			setChildValue("daytime query", "Disabled");
			setChildValue("gateway", "0.0.0.0");
			setChildValue("secondary gateway", "0.0.0.0");
			if (outgoing)
			{
				setChildValue("domain", "none");
				setChildValue("nameserver", "0.0.0.0");
				setChildValue("secondary nameserver", "0.0.0.0");
			}
			return true;
		}
		int ii = 0; 
		setChildValue("protocol", "Enabled");
		if (resParms[ii].equals("0.0.0.0"))
		{
			try
			{
				resParms[ii] = ((GordianServer)server).GetTokenAfterToken("show proto tcp", "TCP/IP Address:", 1, " \t\r\n");
				setChildValue("address", resParms[ii]);
			} catch (InDemoModeException e)	{
				Debug.printStackTrace(e);
			}
		}
		else
			setChildValue("address", resParms[ii]);
		// Index trace without outgoing: 0 address, 1 subnet, 2 gateway, 3 backup gateway, 4
		// daytime, 5 keepalive. With outgoing, nameservers take 2 and 3, the gateways 4 and 5,
		// domain 6, daytime 7 and keepalive 8.
		setChildValue("subnet", resParms[++ii]);
		if (outgoing)
		{
			setChildValue("nameserver", checkUndefined(resParms[++ii]));
			setChildValue("secondary nameserver", checkUndefined(resParms[++ii]));
		}
		setChildValue("gateway", checkUndefined(resParms[++ii]));
		setChildValue("secondary gateway", checkUndefined(resParms[++ii]));
		if (outgoing)
		{
			// "(undefined)" becomes "none", the same value the empty-result branch uses.
			if (resParms[++ii].equals("(undefined)"))
				setChildValue("domain", "none");
			else
				setChildValue("domain", resParms[ii]);
		}
		setChildValue("daytime query", resParms[++ii]);
		setChildValue("tcp keepalive", resParms[++ii]);
		
		return true;
	}
}

/*
 * Manages a family of print servers by sending text commands and reading their text replies. Small
 * helpers build paired def/set commands for the public SNMP community, load host, software file
 * and IP address, and parse the replies of list commands. authEvent scans result messages for the
 * phrases in rebootInfos and records each affected target through forceReboot in needRebootTargs.
 * needToRebootScript hands that list over once and then resets it. createMaintenance and
 * createStatistics build the page trees, choosing pages from capability queries on mainServer and
 * from the product ID of defaultTarget. isValidFirmwareFile picks the expected image magic value
 * from the product ID.
 */
package dorladex.eps;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.AuthEvent;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GordianScript;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Maintenance;
import dorladex.dorladex.ResultMessage;
import dorladex.dorladex.ResultMessageEvent;
import dorladex.dorladex.Script;
import dorladex.dorladex.Statistics;
import dorladex.dorladex.Target;

public final class EPSScript extends GordianScript {
    
    // Result texts which indicate that the server needs a reboot
    String rebootInfos[] = {"There are still active connections"};    
    
    // vector of targets which need a reboot to bring in changes
    public Vector needRebootTargs = null;
    
    /**
     * Returned by getMinFirmwareVersion and also appended by getAuthenticationType as the second
     * entry of otherInfo.
     */
    private static final String MIN_FIRMWARE_VERSION = "V3.5/1";
    
    /**
     * Sends the def form first and then the set form. An InDemoModeException from the first call
     * propagates and skips the second.
     */
    public void addPublicCommunity(Target target) throws InDemoModeException {
	sendCommand(target, "def snmp community public access read");
	sendCommand(target, "set snmp community public access read");
    }
    
    /**
     * Casts evt to ResultMessageEvent without a check, so every AuthEvent passed here must be a
     * ResultMessageEvent or a ClassCastException is thrown before the superclass sees it.
     */
    protected void authEvent(Target target, AuthEvent evt) {
	// this might be a needs-reboot message, so check about it
	ResultMessageEvent res = (ResultMessageEvent)evt;
	ResultMessage msg;
	
	// Walks every message in the event. A single message can match several phrases, and different
	// messages can name the same target.
	for (Enumeration e = res.messages(); e.hasMoreElements(); ) {
	    msg = (ResultMessage)e.nextElement();
	    Debug.report("Message = " + msg);
	    
	    // Skipping messages already flagged keeps one message from being acted on twice, whether
	    // it was flagged here or earlier.
	    if (msg.handled)
		continue;
	    
	    // look for the corresponding attention-reboot messages
	    for (int i = 0; i < rebootInfos.length; ++i) {
		// Plain substring match, so any result text containing a listed phrase counts. forceReboot
		// records the target passed in here.
		if (msg.result.indexOf(rebootInfos[i]) != -1) {
		    // it was, so do the reboot
		    forceReboot(target);
		    // The flag is set only after a match. Unmatched messages stay unhandled for the
		    // superclass call below.
		    msg.handled = true;
		}
	    }
	}
	// The superclass receives the whole event, including the messages flagged here.
	super.authEvent(target, evt);
    }
    
    /**
     * Returns false only when the reply contains "public" followed by the access word None in any
     * case. For example, "public   read " yields access "read" and returns true. Demo mode returns
     * true without asking, and a null reply throws IOException.
     */
    public boolean checkForPublicCommunity(Target target)
    throws IOException {
	String res;
	try {
	    // The reply is one block of text, and "public" is searched for anywhere in it.
	    res = sendCommand(target, "list snmp");
	} catch (InDemoModeException excp) {
	    // in demo mode, report the community as present
	    return true;
	}
	if (res == null) {
	    // no response
	    throw new IOException("no response");
	}
	
	// find the public community
	int i = res.indexOf("public");
	// indexOf finds only the first occurrence, so an earlier unrelated "public" in the reply is
	// the one parsed.
	if (i == -1) {
	    // not matched
	    return false;
	}
	
	// skip the word 'public'
	i += 6;
	
	// skip any spaces
	while (Character.isSpace(res.charAt(i)))
	    ++i;
	
	// get the text up to the next space
	int j = i;
	// The word runs from the first non-space character after "public" (six characters skipped) up
	// to, but excluding, the next whitespace.
	while (!Character.isSpace(res.charAt(j)))
	    ++j;
	
	// For "public None\n", i stops at 'N', j stops at '\n', and the substring is "None", which
	// makes the method return false.
	String access = res.substring(i, j);
	
	// if access is anything but none, report it
	return !access.equalsIgnoreCase("None");
    }
    
    /**
     * clearCommand, defCommand, purgeCommand and setCommand return the bare command verbs that
     * generic code can prefix to a parameter path.
     */
    public String clearCommand() {
	return "clear";
    }
    
    /**
     * Builds the maintenance page tree from a fixed sequence of calls. Each addChildParm gets a
     * level, a title, a page name, the search keys declared below and a description with
     * <name|label> markers. Level 2 and 3 entries are always added right after the addParentParm
     * call one level above them, so the call order must be kept when pages are added or moved.
     * Returns null if the Maintenance constructor throws.
     */
    protected Maintenance createMaintenance() {
    String bootKeys[] = {
        "boot parameters", "boot", "tftp", "bootp", "rarp", "loadhost", "software", "startup", "reload"
    },
    
        charKeys[] = {
        "inactivity timer", "broadcast", "lock", "uucp", "prompt", "network buffer", "serial delay"
    },
    
    dialbackKeys[] = {
        "dialback", "telephone", "phone", "modem", "dialback user"
    },
    
    limitKeys[] = {
        "password limit", "retransmit limit", "session limit", "rlogin", "incoming connection", "LAT", "Telnet", "both", "none"
    },
    
    nameKeys[] = {
        "server name", "name"
    },
    
    passwordKeys[] = {
        "change password", "password", "passwords", "retry limit", "incoming password"
    },
    
    loggingKeys[] = {
        "debugging", "troubleshooting", "syslog", "log level", "commands",
        "destination", "network", "printer", "system", "authentication",
        "dialback", "ip", "ipx", "modem", "ppp", "site"
    },
    
    portKeys[] = {
        "serial port", "characteristics", "baud rate", "modem", "ppp",
        "slip", "parity", "flow control", "modem control", "character size",
        "terminal type", "loss notify", "verify", "telnet pad", "broadcast",
        "stop bits", "port", "username", "name", "speed",
        "command", "function", "response strings", "autobaud", "authenticate",
        "autoconnect", "autostart", "command completion", "dialback", "dsrlogout",
        "dtrwait", "inactivity logout", "interrupt", "menu", "password",
        "PPP detect", "SLIP detect", "printer", "security", "signal check",
        "verification", "parallel port"
    },
    appleTalkKeys[] = {
        "AppleTalk", "zone", "ZIP", "NBP"
    },
    
    lanmanKeys[] = {
        "LAN", "LAN Manager", "NetBIOS", "NetBEUI"
    },
    
    latKeys[] = {
        "LAT", "DEC"
    },
    
    nwGeneralKeys[] = {
        "NetWare", "loadhost", "routing", "encapsulation", "frame type",
        "internal frame", "IPX", "IPX Frame", "Frame Type", "802.2",
        "Ethernet_II", "Ethernet II", "SNAP", "802.3", "SAP", "RIP"
    },
    nwNDSKeys[] = {
        "NetWare", "nds", "NetWare directory services", "directory", "license", "context", "tree"
    },
    nwNetwarePSKeys[] = {
        "Netware", "print", "print server", "printserver"
    },
    nwAccessKeys[] = {
        "NetWare", "access list", "fileserver"
    },
    
    ipKeys[] = {
        "TCP", "IP", "TCPIP", "TCP/IP",
        "ipaddress", "ip address", "subnet", "netmask",
        "domain", "secondary", "nameserver", "gateway", "keepalive",
        "host limit", 
    },
    
    ipSecKeys[] = {
        "ip security", "security", "telnet", "rlogin", "TCP/IP", "tcp", "rtel", "slip"
    },
    
    servicesKeys[] = {
        "services", "print", "queue", "tcp port", "telnet port",
        "listener", "socket", "formfeed",
        "postscript", "printer"
    },
    
    slipDefaultPwdKeys[] = {
        "SLIP", "serial line internet protocol", "password",
        "SLIP password", "default", "broadcast", "force", "mtu", "TCP/IP"
    },
    
    slipPortKeys[] = {
        "SLIP", "serial line internet protocol", "TCP/IP", "port",
        "autostart", "broadcast", "force", "mtu", "IP address", "rfc",
        "default"
    },
    
    snmpKeys[] = {
        "simple network management protocol", "snmp", "manage", "community", "communities", "access"
    },
    
    telnetHostKeys[] = {
        "telnet", "telnet hosts", "hosts", "telnet hosts list"
    };
	
	// These keys belong to the task entry added by addChildTask at the end, not to a parameter
	// page.
	String addServiceKeys[] = {
	"service", "listener", "postscript", "print queue", "dlc", "telnet port", "tcp port", "formfeed", "soj", "eoj"
	};

	Maintenance maint;
	
	try {
	    
	    // Construction is the only step inside the try. Any exception from it is logged and ends
	    // the method with null, before any page is added.
	    maint = new Maintenance(this);
	} 
	catch (Exception excp) {
	    Debug.printStackTrace(excp);
	    return null;
	}
	
	maint.addChildParm(1, "Boot Parameters",
			   "MaintBootParamsPage", bootKeys,
			   "Edit the values which affect the <MaintBootParamsPageDesc|boot process>.");
	
	// Dialback page only if outgoing lines exist
	if (((EPSServer) mainServer).hasOutgoing())
	    maint.addChildParm(1, "Dialback",
			       "MaintDialbackPage", dialbackKeys,
			       "Add, delete, or edit the <MaintDialbackPageDesc|dialback users> defined on this server.");
	
	// Holds the optional leading markers of the Characteristics description. When hasOutgoing() is
	// false it stays empty, and the description starts directly with the prompt entry.
	StringBuffer parmTypes = new StringBuffer();
	
	// Broadcast, lock and UUCP parameters are listed only if there are outgoing lines
	if (((EPSServer) mainServer).hasOutgoing())
	    parmTypes.append("<ServerBroadcast|broadcast>," +
			 "<ServerLock|lock>," +
			 "<ServerUUCP|UUCP>,");
	
	// Both Characteristics branches and the Limits, Name and Passwords pages below are level-2
	// children of this parent.
	maint.addParentParm(1, "General Server");
    
    
    // Both branches use the same page and keys. Only a positive starting serial port number adds
    // the serial delay entry to the description.
    if (((EPSServer) mainServer).getStartingSerialPortNumber() > 0) {
    maint.addChildParm(2, "Characteristics",
            "MaintServerCharPage", charKeys,
            new StringBuffer("Edit the following server parameters: ")
            .append(parmTypes.toString())
            .append("<Prompt|prompt>, ")
            .append("<InactiveTimer|inactivity timer>, ")
            .append("<NetworkBuffering|network buffering>, ")
            .append("and <SerialDelay|serial delay>.")
            .toString());
    } else {
        maint.addChildParm(2, "Characteristics",
            "MaintServerCharPage", charKeys,
            new StringBuffer("Edit the following server parameters: ")
            .append(parmTypes.toString())
            .append("<Prompt|prompt>, ")
            .append("<InactiveTimer|inactivity timer>, ")
            .append("and <NetworkBuffering|network buffering>.")
            .toString());
    }
    
    maint.addChildParm(2, "Limits",
			   "MaintServerMiscPage", limitKeys,
			   "Edit the following server parameters: "
			   + "<PasswordLimit|Password Limit>, "
			   + "<RetransLimit|retransmit limit>, "
			   + "<Rlogin|rlogin> restriction, "
			   + "<Incoming|incoming connections> allowed, "
			   + "and <SessionLimit|session limit>.");
    
    maint.addChildParm(2, "Name",
			   "MaintChangeNamePage", nameKeys,
			   "Change the <MaintChangeNamePageDesc|server's name>. " +
			   "The server's name is used for NetWare bindery " +
			   "registrations and AppleTalk NBP registrations.");
    
    maint.addChildParm(2, "Passwords",
			   "MaintPasswordPage", passwordKeys,
			   "Change the privileged and login <MaintPasswordPageDesc|passwords> " +
			   "which are required for connecting to this print server. " +
			   "Also you can change the retry limit and incoming password setting.");
    
    // From here, each optional page depends on its own capability query. The LAT, NetWare, TCP/IP
    // General, Services and SNMP pages and the Add New Service task are added unconditionally.
    if (((EPSServer) mainServer).hasLogging())
    	maint.addChildParm(1, "Logging",
			       "MaintLoggingPage", loggingKeys,
			       "Setup server <MaintLoggingPageDesc|logging>. " +
			       "Logging allows someone to monitor what a print server is doing " +
			       "and is useful for troubleshooting problems.");
    
    // Ports
    if (((EPSServer) mainServer).hasDefPortSettings())
    	maint.addChildParm(1, "Ports",
				   "MaintPortsPage", portKeys,
				   "Edit the configuration of the print server's <MaintPortsPageDesc|ports>.");
    
    // Protocols parent
    maint.addParentParm(1, "Protocols");
    
    // AppleTalk is one of the Protocols
    if (((EPSServer) mainServer).hasAppleTalk())
	maint.addChildParm(2, "AppleTalk",
			       "MaintAppleTalkPage", appleTalkKeys,
			       "Edit the <MaintAppleTalkPageDesc|AppleTalk zone> for " +
			       "the print server to reside in.");
    
    // LAN Manager is one of the protocols
    if (((EPSServer) mainServer).hasLanManager())
    	maint.addChildParm(2, "LAN Manager",
				   "MaintLanmanPage", lanmanKeys,
				   "Edit <MaintLanmanPageDesc|LAN Manager settings>.");
    
    // LAT is one of the protocols
    maint.addChildParm(2, "LAT",
		       	"MaintLATPage", latKeys,
		       	"Edit <MaintLATPageDesc|LAT settings>.");
    
    // NetWare is one of the protocols
    maint.addParentParm(2, "NetWare");
    
    // The four NetWare pages are level 3 because their parent was added at level 2 under
    // Protocols.
    maint.addChildParm(3, "General",
			   "MaintNetwareGeneralPage", nwGeneralKeys,
			   "Edit <MaintNetwareGeneralPageDesc|NetWare settings>.");
    
    maint.addChildParm(3, "NDS",
			   "MaintNetwareNDSPage", nwNDSKeys,
			   "Edit <MaintNetwareNDSPageDesc|NetWare Directory Service's (NDS) settings>.");
    
    maint.addChildParm(3, "Fileserver Access",
			   "MaintNetwareAccessPage", nwAccessKeys,
			   "Edit the <MaintNetwareAccessPageDesc|file server access list>.");
    
    maint.addChildParm(3, "Printserver",
			   "MaintNetwarePSPage", nwNetwarePSKeys,
			   "Set the NetWare <PrintServer|print server>.");
    
    // TCP/IP is one of the Protocols
    maint.addParentParm(2, "TCP/IP");
    // The optional Security page that follows is also level 3, so it belongs under this TCP/IP
    // parent.
    maint.addChildParm(3, "General",
			   "MaintTCPIPPage", ipKeys,
			   "Edit <MaintTCPIPPageDesc|IP settings> such as address and network mask.");
    
    // TCP/IP Security is one of the TCP/IP pages
    if (((EPSServer) mainServer).hasIPSecurity())
	maint.addChildParm(3, "Security",
			       "MaintIPSecurityPage", ipSecKeys,
			       "Edit the <MaintIPSecurityPageDesc|IP security> table.");
    
    // Services
    maint.addChildParm(1, "Services",
			   "MaintServicesPage", servicesKeys,
			   "Add, delete, or edit the <MaintServicesPageDesc|services> defined " +
			   "on this print server.");
    
    // SLIP
    if (((EPSServer) mainServer).hasOutgoing())
    {
	// The SLIP parent and both of its children are added in one block, so the parent never appears
	// without them.
	maint.addParentParm(1, "SLIP");
	maint.addChildParm(2, "Defaults/Password",
			       "MaintSLIPDefaultPage", slipDefaultPwdKeys,
			       "Edit the <MaintSLIPDefaultPageDesc|default settings> for SLIP sessions " +
			       "as well as the SLIP password.");
	
	maint.addChildParm(2, "Per-Port",
			       "MaintSLIPPortsPage", slipPortKeys,
			       "Edit the <MaintSLIPPortsPageDesc|per-port settings> for SLIP sessions.");
    }
    
    // SNMP Communities...
    maint.addChildParm(1, "SNMP",
		       "MaintSNMPPage", snmpKeys,
		       "Add, delete, or edit the <MaintSNMPPageDesc|snmp communities> "
		       + "defined on this print server.");
    
    // Telnet hosts (only if outgoing lines exist)
    if (((EPSServer) mainServer).hasOutgoing())
    	maint.addChildParm(1, "Telnet Hosts",
				   "MaintTelnetHostsPage", telnetHostKeys,
				   "Add, delete, or edit the <MaintTelnetHostsPageDesc|telnet host list> "
				   + "defined on this server.");

    // Tasks
    maint.addChildTask(1, "Add New Service",
		       "SRVInterview", addServiceKeys,
		       "Add a new <ServiceDef|service> to this print server.");
    
    // Returned only after every page and the task are added. The hasOutgoing() checks repeat on
    // each call rather than being cached.
    return maint;
    }
    
    /**
     * Chooses the first statistics page by product ID: 5a and 5c start at StatsPortMonitorPage, 5y
     * and 5z start at StatsProtocolUsePage, and every other ID starts at StatsMainPage. Any
     * exception, including one from a null product ID, is logged and yields null.
     */
    protected Statistics createStatistics() {
		try {
	
	    	Statistics statsObject;
	    
			// Uses defaultTarget, not a caller-supplied target, so the choice follows whichever
			// target is current when the statistics are created.
			String productID = getProductID(defaultTarget);
	    
			if (productID.equals("5a") || productID.equals("5c")) {
	    	
	    		// go directly to the port status page
	    		statsObject = new Statistics("StatsPortMonitorPage", this);	    
			}
			else if (productID.equals("5y") || productID.equals("5z")) {
	    	
	    		// start at the server protocol use page
	    		statsObject = new Statistics("StatsProtocolUsePage", this);	    
			}
			else
		    	// default is to start at the main statistics page
				statsObject = new Statistics("StatsMainPage", this);
	    
	    	return statsObject;
		}
		catch (Exception excp) {
	    	Debug.printStackTrace(excp);
	    	return null;
		}
    }
    
    public String defCommand() {
	return "def";
    }
    
    public void deletePublicCommunity(Target target)
    throws InDemoModeException {
	/*
	 * The public community is only deleted on firmware which
	 * supports purging SNMP communities.
	 */
	String productID = getProductID(target);
	
	// When hasSNMPPurge rejects the product ID, the method returns normally having sent nothing.
	if (EPSServer.hasSNMPPurge(productID)) {
	    // purge is sent before clear. An InDemoModeException from purge propagates and skips
	    // clear.
	    sendCommand(target, "purge snmp public");
	    sendCommand(target, "clear snmp public");
	}
    }
    
    /**
     * Names the page shown for the first initial setup.
     */
    protected String firstInitialSetup() {
	return "InterviewSelect";
    }
    
    /**
     * Adds the target at most once. contains() compares with equals, so repeated reboot
     * messages for the same target leave a single entry.
     */
    public void forceReboot(Target target) {
	Debug.report("*** need reboot!");
	// The vector is created only when the first reboot is recorded, with initial room for 3
	// targets. It is set back to null by needToRebootScript.
	if (needRebootTargs == null)
	    needRebootTargs = new Vector(3);
	if (!needRebootTargs.contains(target)) {
	    Debug.report("*** targ added to reboot list: " + target);
	    needRebootTargs.addElement(target);
	}
    }
    
    /**
     * Appends exactly two entries to the caller's otherInfo, in order: "1a" when the family name
     * equals ETS ignoring case, otherwise "3a", and then MIN_FIRMWARE_VERSION. Returns the name
     * GordianTelnet.
     */
    public String getAuthenticationType(Vector otherInfo) {
	// ETS and non-ETS families use different authentication
	if (getScriptInfo().getFamilyName().equalsIgnoreCase("ETS"))
	    otherInfo.addElement("1a");
	else
	    otherInfo.addElement("3a");
	// The version is always the second entry added, after the family-dependent code.
	otherInfo.addElement(MIN_FIRMWARE_VERSION);
	return "GordianTelnet";
	
    }
    
    /**
     * Reads the load host from the list server boot reply. Returns null in demo mode or when the
     * label is absent, and throws IOException on a null reply. The value "(undefined)" is reported
     * as 0.0.0.0.
     */
    public String getCurrentLoadHost(Target target)
    throws IOException {
	String res;
	try {
	    res = sendCommand(target, "list server boot");
	} catch (InDemoModeException excp) {
	    // not a problem: ignore
	    return null;
	}
	if (res == null) {
	    // no response
	    throw new IOException("no response");
	}
	
	// find the line we want
	int i = res.indexOf("TFTP Loadhost:");
	if (i == -1) {
	    // we didn't find it
	    return null;
	}
	
	// skip the text
	i += 14;
	
	// skip any spaces
	while (Character.isSpace(res.charAt(i)))
	    ++i;
	
	// get the text up to the next space
	int j = i;
	while (!Character.isSpace(res.charAt(j)))
	    ++j;
	
	String lh = res.substring(i, j);
	
	if (lh.equals("(undefined)"))
	    lh = "0.0.0.0";
	
	return lh;
    }
    
    /**
     * Reads the software file name from the same list server boot reply. Unlike the load host, the
     * value runs to the end of the line, so it may contain spaces. Demo mode and a missing label
     * return null, and a null reply throws IOException.
     */
    public String getCurrentSoftware(Target target)
    throws IOException {
	String res;
	try {
	    res = sendCommand(target, "list server boot");
	} catch (InDemoModeException excp) {
	    // not a problem: ignore
	    return null;
	}
	if (res == null) {
	    // no response
	    throw new IOException("no response");
	}
	
	// find the line we want
	int i = res.indexOf("Software File:");
	if (i == -1) {
	    // we didn't find it
	    return null;
	}
	
	// skip the text
	i += 14;
	
	// skip any spaces
	while (Character.isSpace(res.charAt(i)))
	    ++i;
	
	// get the text up to the end of the line
	int j = i;
	// Only '\n' ends the value, so any other trailing character on the line, such as a carriage
	// return, is kept in the result.
	while (res.charAt(j) != '\n')
	    ++j;
	
	String software = res.substring(i, j);
	
	// The "(default path) " marker is 15 characters, so "(default path) IMAGE.SYS" becomes
	// "IMAGE.SYS". A name without the marker is returned as read.
	if (software.startsWith("(default path) ")) {
	    software = software.substring(15);
	}
	
	return software;
    }
    
    protected String getHelpDatabaseName() {
	return "EPSHelpDatabase";
    }
    
    public String getMinFirmwareVersion() {
	return MIN_FIRMWARE_VERSION;
    }
    
    /**
     * The four getPage1Stats methods share one test. When isMPSOrLPS() holds they describe the
     * printer monitoring page; otherwise they defer to the superclass.
     */
    public String getPage1StatsBitmap() {
    if (isMPSOrLPS())
        return "PortMonBM";
    else
        return super.getPage1StatsBitmap();
    }

    public String getPage1StatsBitmapDir() {
    if (isMPSOrLPS())
        return "eps";
    else
        return super.getPage1StatsBitmapDir();
    }

    /**
     * The prompt inserts the product name of defaultTarget, so it changes when the default target
     * changes.
     */
    public String getPage1StatsPrompt() {
    if (isMPSOrLPS())
        return "Monitors the status of a printer attached\n" +
               "to the " + getProductName(defaultTarget) + ".";
    else
        return super.getPage1StatsPrompt();
    }

    public String getPage1StatsTitle() {
    if (isMPSOrLPS())
        return "Printer Monitoring";
    else
        return super.getPage1StatsTitle();
    }
    protected String getRequiredDorlaDexVersion() 
    { 
 	return "2"; 
    } 
 


     
    /**
     * The build number and the version string both come from the Version class in this package.
     */
    public long getScriptBuildNumber() {
	return Version.build;
    }
    
    public String getScriptVersion() {
	return Version.value;
    }
    
    // used by the statistics pages to decide whether to show the port
    // status chart or not
    private final boolean isMPSOrLPS() {
	// The decision rests on EPSServer.isMPSLPS applied to the product ID of defaultTarget.
	String productID = getProductID(defaultTarget);
	return EPSServer.isMPSLPS(productID);
    }
    
    /**
     * Maps the target's product ID to the magic value passed to checkMagicOfSysFile, which
     * inspects inputStream. Several IDs share a value; for example 3c, 3d, 5a, 5c, 1c, 1d and 2c
     * all use 0x0150. An unlisted ID is logged under FLOW and returns false without touching the
     * stream.
     */
    public boolean isValidFirmwareFile(Target target, 
    	 	   InputStream inputStream) {
	String platform = getProductID(target);
    
    Debug.report("We are going to load software to " + platform);

    // the magic value of the firmware image depends on the platform
    if (platform.equals("3a")) {
        // 3a and 3b are checked separately, yet they pass the same value as the 1a, 1b, 2a and 2b
        // group below.
        return checkMagicOfSysFile(inputStream, (short) 0x5401); 
    } else if (platform.equals("3b")) {
        return checkMagicOfSysFile(inputStream, (short) 0x5401); 
    } else if (platform.equals("3c")) {
        return checkMagicOfSysFile(inputStream, (short) 0x0150); 
    } else if (platform.equals("3d")) {
        return checkMagicOfSysFile(inputStream, (short) 0x0150); 
    } else if (platform.equals("5a")) {
        return checkMagicOfSysFile(inputStream, (short) 0x0150); 
    } else if (platform.equals("5c")) {
        return checkMagicOfSysFile(inputStream, (short) 0x0150); 
    } else if (platform.equals("1a") ||
           platform.equals("1b") ||
           platform.equals("2a") || 
           platform.equals("2b")) {
        return checkMagicOfSysFile(inputStream, (short) 0x5401); 
    } else if (platform.equals("1c") ||
           platform.equals("1d") ||
           platform.equals("2c")) {
       return checkMagicOfSysFile(inputStream, (short) 0x0150); 
    } else if (platform.equals("3e") ||
           platform.equals("3f") ||
           platform.equals("5e") ||
           platform.equals("5z") ||
           platform.equals("5y")) {
       return checkMagicOfSysFile(inputStream, (short) 0x0A00); 
       } else if (platform.equals("9d") ||
       	platform.equals("9c")) {
       return checkMagicOfSysFile(inputStream, (short) 0x6201);
       } else {
    Debug.report("FLOW", 0, "Unknown: " + platform);
    return false;
    }
    }

    /**
     * Returns the pending reboot list and clears the field, so each recorded target is reported
     * once. With nothing pending it returns a new empty Vector rather than null.
     */
    public Vector needToRebootScript() {
	Vector res = needRebootTargs;
	if (res == null)
	    return new Vector(1);
	
	needRebootTargs = null;
	return res;
    }
    
    public String purgeCommand() {
	return "purge";
    }
    
    /**
     * Uses the four-argument sendCommand overload with false and true as its extra arguments,
     * unlike the other commands here.
     */
    public void rebootReload(Target target)
    throws InDemoModeException {
	sendCommand(target, "init reload", false, true);
    }
    
    public String setCommand() {
	return "set";
    }
    
    /**
     * Always sends the def form. The set form follows only when set is true, and newhost is
     * appended unchanged.
     */
    public void setLoadHost(Target target, String newhost, boolean set)
    throws InDemoModeException {
	sendCommand(target,
		    new StringBuffer("def server loadhost ")
		    .append(newhost)
		    .toString());
	if (set)
	    sendCommand(target,
			new StringBuffer("set server loadhost ")
			.append(newhost)
			.toString());
    }
    
	/**
	 * Same def-then-optional-set pattern as setLoadHost, applied to the IP address parameter.
	 */
	public void setServerIPAddress(Target target, String newhost, boolean set)
		throws InDemoModeException {
		sendCommand(target,
		new StringBuffer("def proto ip ipaddress ")
			.append(newhost)
			.toString());
			if (set)
			sendCommand(target,
				new StringBuffer("set proto ip ipaddress ") 
				.append(newhost)
				.toString());
	}

    /**
     * Same def-then-optional-set pattern, but newsoftware is wrapped in double quotes in both
     * commands.
     */
    public void setSoftware(Target target, String newsoftware, boolean set)
    throws InDemoModeException {
	sendCommand(target,
		    new StringBuffer("def server software \"")
		    .append(newsoftware)
		    .append("\"")
		    .toString());
	if (set)
	    sendCommand(target,
			new StringBuffer("set server software \"")
			.append(newsoftware)
			.append("\"")
			.toString());
    }
}

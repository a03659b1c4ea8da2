/*
 * Supplies fixed descriptive values for the print server script family: the directory and icon
 * names, the family name EPS, the icon label and balloon text, a help path suffix, an ordering
 * weight of 50, and a flag that IP discovery is supported.
 */
package dorladex.eps;

import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.ScriptInfo;

public class EPSScriptInfo extends ScriptInfo {
    
    public String getDirectoryName() {
	return "eps";
    }
    
    public String getFamilyName() {
	return "EPS";
    }

	public String getIconLabel() {
 	return "Print Servers";
    }    
    
    public String getIconBalloonString() {
	// The balloon text starts with the company name from OEMInfo, so only that part varies.
	return "Click here to manage a " + OEMInfo.getCompanyName()
	    + "\n"
	    + "Print Server (EPS1, EPS2, EPS2-100,\n"
	    + "EPS4, EPS4-100, EPS12, MPS, MPS100,\n"
	    + "LPS, EPS2p2, or EPS4p1).";
    }
    
    public String getIconName() {
	return "EPS";
    }
    
    public String getOnlineHelpURLSuffix() {
	return "eps_ref/html/";
    }
    
    public int getOrderWeight() {
	return 50;
    }
    
    // this family supports IP discovery
    public boolean supportsIPDiscovery() {
	return (true);
    }
    
}

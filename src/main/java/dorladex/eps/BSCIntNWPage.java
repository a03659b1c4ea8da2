/*
 * Configures NetWare internal routing and the four Ethernet encapsulation types, stored as Enabled
 * or Disabled strings under netware keys. The routing choice decides how the encapsulation
 * checkboxes behave: with routing on they are independent and all checked, with it off they join
 * one group so only one can be chosen. handleUserAction and setDefaults switch between those modes
 * through handleRoutingStateChange, which reads the shared internalRouting field.
 * generateConfiguration writes the box states back and then adds the advanced configuration, and
 * nextPage goes to the NDS settings page or the license page depending on whether the server
 * reports NDS as pre-licensed.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

/**
 * A page for NetWare internal routing and encapsulation settings.
 */

public final class BSCIntNWPage 
	extends GBRelativePage {
  /**
   * Any click that reaches buttonClicked opens the access list page, whichever button it came
   * from.
   */
  private IconButton advancedBTN;
  private JMCheckbox     internalRouteYesCB;
  private JMCheckbox     internalRouteNoCB;
  /**
   * Holds the encapsulation boxes only while routing is off.
   */
  private JMCheckboxGroup encapCBG;
  private JMCheckboxGroup intRoutGrp;
  private JMCheckbox etheriiCB;
  private JMCheckbox ether8022CB;
  private JMCheckbox ether8023CB;
  private JMCheckbox ethersnapCB;
  /**
   * Copy of the Yes box state, refreshed on routing clicks and on load; handleRoutingStateChange
   * reads it to pick the mode.
   */
  private boolean        internalRouting;
  /**
   * Kept so the prompt wording can follow the routing mode.
   */
  private LinkLabel encapTypePrompt;
  
  /**
   * Override from Page class.
   */
  public void buttonClicked(Object target, String arg) {
    // A failure to open the advanced page is reported with its stack trace rather than passed to
    // the caller.
    try {
      setAdvancedPage("BSCIntNWAccessAdvPage");
    } 
    catch (Exception e) {
      Debug.report("BSCIntNWPage.buttonClicked: Unable to start advanced page: " + e);
      Debug.printStackTrace (e);
    }
  }
  
  /**
   * Override from Page class.
   */
  public void generateConfiguration() {
    
    String pname = getClass().getName();
    server.addSummaryHeader(
      0,
      "NetWare Routing Settings",
      pname
    );
    
    String val;
    
    // Checked gives Enabled, unchecked Disabled. Keys differ from labels, for example the 802.3
    // box is stored under netware.native.
    val = internalRouteYesCB.getState() ? "Enabled" : "Disabled";
    
    server.set("netware.internal routing", val);
    server.addSummaryValue(
      1,
      "Internal Routing", 
      val,
      pname);

    val = ether8022CB.getState() ? "Enabled" : "Disabled";
    
    server.set("netware.802_2", val);
    server.addSummaryValue(
      1,
      "802.2 Encapsulation", 
      val,
      pname);

    val = etheriiCB.getState() ? "Enabled" : "Disabled";
    
    server.set("netware.ethernet II", val);
    server.addSummaryValue(
      1,
      "Ethernet II Encapsulation", 
      val,
      pname);

    val = ether8023CB.getState() ? "Enabled" : "Disabled";
   

    server.set("netware.native", val);
    server.addSummaryValue(
      1,
      "802.3/Native Encapsulation", 
      val,
      pname);

    val = ethersnapCB.getState() ? "Enabled" : "Disabled";
    

    server.set("netware.snap", val);
    server.addSummaryValue(
      1,
      "SNAP Encapsulation", 
      val,
      pname);

    // Runs after all of this page's keys and summary lines are added.
    generateAdvancedConfiguration();
  }

  /**
   * Override from Page class.
   */
  public String getDisplayName() {
    return "NetWare Routing Setup";
  }

  /**
   * Handle a possible change of state for Internal Routing.
   * If Routing enabled, then use multple checkboxes.  If not, then use 
   * a checkboxgroup...
   */
  private void handleRoutingStateChange() {
    // The boxes leave the group before being checked, because a group allows only one checked box;
    // then all four are checked.
    if (internalRouting) {
      etheriiCB.setCheckboxGroup(null);
      ether8022CB.setCheckboxGroup(null);
      ether8023CB.setCheckboxGroup(null);
      ethersnapCB.setCheckboxGroup(null);

      etheriiCB.setState(true);
      ether8022CB.setState(true);
      ether8023CB.setState(true);
      ethersnapCB.setState(true);

      encapTypePrompt.setLabel(
	"Accept and send <NetwareEncap|Ethernet encapsulation> types:");
    } 
    else {
      // Ethernet II is kept if checked, else the first checked of 802.2, 802.3, SNAP, and Ethernet
      // II again if none is; with 802.3 and SNAP checked, 802.3 is kept.
      JMCheckbox current = etheriiCB;
      if (!etheriiCB.getState()) {
	if (ether8022CB.getState())
	  current = ether8022CB;
	else if (ether8023CB.getState())
	  current = ether8023CB;
	else if (ethersnapCB.getState())
	  current = ethersnapCB;
      }

      // Every box is cleared before joining the group so no two checked boxes end up inside it;
      // only the saved choice is then selected.
      ether8022CB.setState(false);
      ether8023CB.setState(false);
      ethersnapCB.setState(false);
      etheriiCB.setState(false);

      etheriiCB.setCheckboxGroup(encapCBG);
      ether8022CB.setCheckboxGroup(encapCBG);
      ether8023CB.setCheckboxGroup(encapCBG);
      ethersnapCB.setCheckboxGroup(encapCBG);
      encapCBG.setSelectedCheckbox(current);

      encapTypePrompt.setLabel(
	"Choose an <NetwareEncap|Ethernet encapsulation> type:");
    }
  }

  /**
   * Override from Page class.
   */
  public void handleUserAction(Event evt) {
    // Only action events from the two routing boxes switch modes, and the new mode is read from
    // the Yes box rather than from the event.
    if ( ((evt.target == internalRouteYesCB) ||
	  (evt.target == internalRouteNoCB) ) && 
	evt.id == Event.ACTION_EVENT) {
      internalRouting = internalRouteYesCB.getState();
      handleRoutingStateChange();
    }
  }
  
  /**
   * Override from Page class.
   */
  public void layoutPage() {
    
    intRoutGrp = new JMCheckboxGroup();
    // Routing starts enabled, matching the initial prompt wording for independent boxes;
    // setDefaults then applies the stored value.
    internalRouteYesCB = new JMCheckbox("Enabled", intRoutGrp, true);
    internalRouteNoCB  = new JMCheckbox("Disabled", intRoutGrp, false);


    encapCBG = new JMCheckboxGroup();

    
    etheriiCB     = new JMCheckbox("<EthernetII|Ethernet II>");
    ethersnapCB   = new JMCheckbox("<802.2Snap|802.2 (SNAP)>");
    ether8022CB   = new JMCheckbox("<802.2Tag|802.2>");
    ether8023CB   = new JMCheckbox("<802.3Native|802.3 (Native)>");


    c.ipady=2;
    c.insets.bottom = 10;
    
    addLinePrompt (
      "Configure <NetWareInternalRouting|internal routing> and the "
      + "NetWare <NetWareEncaps|encapsulation types>, "
      + "and then click\nthe Next button below to continue.",
      0);
    
    addLeftPrompt("Routing of NetWare packets between frame\ntypes "
      + "(<InternalRouting|internal routing>):");
    addCenterComponent(internalRouteYesCB);
    addRightComponent(internalRouteNoCB);

    c.insets.bottom = 5;
    // The returned label is kept so handleRoutingStateChange can reword it.
    encapTypePrompt = addLinePrompt(
      "Accept and send <NetwareEncap|Ethernet encapsulation> types:", 3);
    Panel encapPanel = new Panel();
    encapPanel.setLayout(
      new FlowLayout(FlowLayout.LEFT, 10, 0));
    encapPanel.add(etheriiCB);
    encapPanel.add(ether8022CB);
    encapPanel.add(ether8023CB);
    encapPanel.add(ethersnapCB);
    c.insets.bottom = 10;
    addLineComponent(encapPanel, 17);

    // If the advanced button cannot be built, the failure is reported and the page lays out
    // without it.
    try {
      advancedBTN = getDefaultAdvancedButton("Advanced Options...");
      addLineComponent(advancedBTN, 10);
    }
    catch (Exception npe) {
      Debug.report("BSC NetWare page: Failed to add advanced button.");
    }
  }

  /**
   * Override from Page class.
   * Upon leaving the Netware routing page, decide where to go;
   */
  public Page nextPage() {
    // A pre-licensed server skips the license page and goes straight to the NDS context and tree
    // page.
    if (((EPSServer)server).hasNDSPreLicensed()) {
       return super.getPage("BSCIntNWNDSPage");
    }
    
    return super.getPage("BSCIntNDSLicensePage");
  }

  /**
   * Override from Page class.
   */
  public void setDefaults() {
    // Comparisons ignore case, so enabled and ENABLED both count as on.
    String str = (String)server.get("netware.internal routing");
    
    internalRouting = str.equalsIgnoreCase("Enabled");

    if (internalRouting) 
      intRoutGrp.setSelectedCheckbox(internalRouteYesCB);
    else
      intRoutGrp.setSelectedCheckbox(internalRouteNoCB);
    
    str = (String)server.get("netware.ethernet II");
    etheriiCB.setState(str.equalsIgnoreCase("Enabled"));
    
    str = (String)server.get("netware.native");
    ether8023CB.setState(str.equalsIgnoreCase("Enabled"));
    
    str = (String)server.get("netware.snap");
    ethersnapCB.setState(str.equalsIgnoreCase("Enabled"));
    
    str = (String)server.get("netware.802_2");
    ether8022CB.setState(str.equalsIgnoreCase("Enabled"));
    // This must run after the four states are loaded, because it picks the single choice from
    // them. With routing on, it would set all four to checked over the loaded values, so the boxes
    // are left as loaded.
    if (!internalRouting)
      handleRoutingStateChange();
  }

  /**
   * Override from Page class.
   * We don't really have any text fields to validate....
   */
  public boolean validateInputs() {
    return true;
  }

}

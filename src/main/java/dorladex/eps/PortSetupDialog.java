/*
 * Shows a setup dialog for one or more serial or parallel ports and returns the user's choices as
 * a PortConfig. The static display method builds the dialog, shows it and then reads getResult.
 * The serial flag given at construction decides which widgets init creates, which initial config
 * subtype it casts to, and which config subtype getResult returns. init fills the widgets from the
 * given config or from defaults. buttonClicked copies widget states into the speed, dynamic and
 * bitronics fields through setResult. The cancelled flag is set true at the end of init, and only
 * the OK button clears it.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.server.Server;

/**
 * The port setup dialog.
 * 
 */

public final class PortSetupDialog extends JMDialog {

    private static String BASE_PORT_LIST_STR_PLURAL = "ports";
    private static String BASE_PORT_LIST_STR = "port";
    private static String okPrompt = "Ok";
    private static String cancelPrompt = "Cancel";

    /**
     * User choices copied from the widgets by setResult; only the ones that match the serial mode
     * are filled, and the others keep their Java defaults.
     */
    private int speed;
    private boolean dynamic;
    private boolean bitronics;
    /**
     * Picks the serial widgets (speed choice, dynamic or remote access) or the parallel ones
     * (bitronics enabled or disabled); the set not picked stays null, so each later branch tests
     * this flag before touching a widget.
     */
    private boolean serial;

    private Script script;
    private Frame frame;
    /**
     * True unless OK was pressed; getResult passes it into the returned config so the caller can
     * tell a cancel apart.
     */
    private boolean cancelled;
    private Server server;

    private JMChoice speedCH;
    private JMCheckboxGroup accessCBG;
    private JMCheckbox accessDynamicCB;
    private JMCheckbox accessRemoteCB;
    private JMCheckboxGroup bitronicsCBG;
    private JMCheckbox bitronicsEnabledCB;
    private JMCheckbox bitronicsDisabledCB;
    private IconButton okBTN;
    private IconButton cancelBTN;

    public PortSetupDialog(Script script, Frame frame, Server server,
            Vector portList, PortConfig initialConfig, boolean serial)
    {
        super(frame, "Port Setup", true, script, script.getApplication(), false, false, 384, 256);
        
        Debug.report("Begin port setup dialog init");
        
        init(script, frame, server, portList, initialConfig, serial);
    }

    private static PortConfig _display(Script script, Frame frame, Server server,
            Vector portList, PortConfig initialConfig, boolean serial)
    {
        PortSetupDialog dlg = new PortSetupDialog(script, frame, server, portList,
                initialConfig, serial);
        dlg.setVisible(true);
        // Read right after setVisible returns, so it reflects whatever setResult stored when a
        // button closed the dialog.
        PortConfig res = dlg.getResult();
        dlg = null;
        return res;
    }

    public void addNotify() {
        super.addNotify();
        // pack runs once the native peer exists, sizing the window to the preferred sizes of the
        // panels built in init.
        this.pack();
    }

    @Override
    public void buttonClicked(Object target, String name) {
        // Any target other than okBTN leaves cancelled true; setResult still runs, so the fields
        // hold the widget states even on cancel.
        if (target == okBTN)
            cancelled = false;

        setResult();
        this.close();
    }

    /**
     * Builds the English phrase for the port names: one port gives "port A", two give "ports A and
     * B", and four give "ports A, B, C, and D" (the loop adds the middle items, then ", and" comes
     * before the last). An empty list falls into the last branch, where elementAt(0) throws
     * ArrayIndexOutOfBoundsException, so callers must pass at least one port.
     */
    private String createStringFromList(Vector portList) {
        String res = new String();

        if (portList.size() == 1) {
            res += BASE_PORT_LIST_STR + " " + portList.elementAt(0);
        } else if (portList.size() == 2) {
            res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0) +
                    " and " + portList.elementAt(1);

        } else {
            res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0);

            for (int i = 1; i < portList.size() - 1; i++)
                res += ", " + portList.elementAt(i);

            res += ", and " + portList.elementAt(portList.size() - 1);
        }
        return res;
    }

    public static PortConfig display(Script script, Frame frame, Server server,
            Vector portList, PortConfig initialConfig, boolean serial)
    {

        return _display(script, frame, server, portList, initialConfig, serial);
    }

    PortConfig getResult() {
        if (serial) {
            // Builds a fresh config on each call from the fields set by setResult, choosing the
            // subtype by serial.
            return new SerialPortConfig(-1, speed, dynamic, cancelled);
        } else {
            return new ParallelPortConfig(-1, bitronics, cancelled);
        }
    }

    private void init(Script script, Frame frame, Server server,
            Vector portList, PortConfig initialConfig, boolean serial) {
        this.script = script;
        this.frame = frame;
        this.server = server;
        this.serial = serial;
        setLayout(new BorderLayout());

        String portListStr = createStringFromList(portList);
        LinkLabel prompt = new LinkLabel("Configure " + portListStr, 20, 20, 1);
        prompt.setFont(new Font("Helvetica", Font.BOLD, 14));
        add("North", prompt);

        //Initialize choice and checkboxes.
        if (serial) {
            speedCH = new JMChoice();
            // In serial mode server must be an EPSServer, or this cast throws ClassCastException;
            // each entry of its speed list becomes one choice item, in list order.
            String[] speedList = ((EPSServer) server).serialSpeedList();

            for (int i = 0; i < speedList.length; i++) {
                speedCH.add(speedList[i]);
            }

            accessCBG = new JMCheckboxGroup();
            accessDynamicCB = new JMCheckbox("Dynamic", accessCBG);
            accessRemoteCB = new JMCheckbox("Remote", accessCBG);
        } else {
            bitronicsCBG = new JMCheckboxGroup();
            bitronicsEnabledCB = new JMCheckbox("Enabled", bitronicsCBG);
            bitronicsDisabledCB = new JMCheckbox("Disabled", bitronicsCBG);
        }

        if (initialConfig != null)
        {
            if (serial) {
                // initialConfig must match the mode, a SerialPortConfig when serial and a
                // ParallelPortConfig otherwise, or the cast throws ClassCastException.
                SerialPortConfig sconfig = (SerialPortConfig) initialConfig;
                // The stored int speed is matched against the choice items as decimal text, e.g.
                // 9600 selects the item "9600"; this relies on the speed list holding plain
                // decimal numbers, the same form setResult parses back.
                speedCH.select(String.valueOf(sconfig.speed));

                if (sconfig.dynamic)
                    accessCBG.setSelectedCheckbox(accessDynamicCB);
                else
                    accessCBG.setSelectedCheckbox(accessRemoteCB);
            } else {
                ParallelPortConfig pconfig = (ParallelPortConfig) initialConfig;

                if (pconfig.bitronics)
                    bitronicsCBG.setSelectedCheckbox(bitronicsEnabledCB);
                else
                    bitronicsCBG.setSelectedCheckbox(bitronicsDisabledCB);
            }
        } else {
            if (serial) {
                String[] speedList = ((EPSServer) server).serialSpeedList();
                // With no initial config the last entry of the speed list is preselected, along
                // with dynamic access; parallel ports default to bitronics enabled.
                speedCH.select(speedList[speedList.length - 1]);
                accessCBG.setSelectedCheckbox(accessDynamicCB);
            } else {
                bitronicsCBG.setSelectedCheckbox(bitronicsEnabledCB);
            }
        }

        Panel center = new Panel();
        GridBagLayout gridbag = new GridBagLayout();
        // GridBagLayout.setConstraints stores a copy of c, so changes made to c further down only
        // affect components added after them.
        GridBagConstraints c = new GridBagConstraints();
        center.setLayout(gridbag);
        c.ipady = 2;
        c.fill = GridBagConstraints.HORIZONTAL;

        if (serial) {
            prompt = new LinkLabel("Select the serial port's speed:", 0, 0, 0);
            c.insets.left = 10;
            c.insets.right = 10;
            c.fill = GridBagConstraints.HORIZONTAL;
            // REMAINDER ends the row for this component and every later one, so the prompt, the
            // choice and the access panel stack vertically.
            c.gridwidth = GridBagConstraints.REMAINDER; //end row
            gridbag.setConstraints(prompt, c);
            center.add(prompt);

            c.insets.top = 2;
            // NONE keeps the choice at its preferred width instead of stretching it across the
            // row.
            c.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(speedCH, c);
            center.add(speedCH);

            Panel p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
            prompt = new LinkLabel("Do you want to use <AccessDynamic|dynamic> or <AccessRemote|remote> access?", 0, 0, 0);
            p.add(prompt);
            p.add(accessDynamicCB);
            p.add(accessRemoteCB);
            c.insets.top = 2;
            gridbag.setConstraints(p, c);
            center.add(p);
        } else {
            Panel p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
            prompt = new LinkLabel("Do you want to enable <Bitronics|bitronics>?", 0, 0, 0);
            p.add(prompt);
            p.add(bitronicsEnabledCB);
            p.add(bitronicsDisabledCB);
            c.insets.top = 2;
            gridbag.setConstraints(p, c);
            center.add(p);
        }

        add("Center", center);

        // Buttons
        try {
            okBTN = createOkButton();
            cancelBTN = createCancelButton();
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }

        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
        buttonPanel.add(okBTN);
        buttonPanel.add(cancelBTN);
        add("South", buttonPanel);
        // Set last so that a freshly built dialog counts as cancelled until OK is pressed.
        cancelled = true;
    }

    @Override
    public void linkClicked(Object target, String tag) {
        // Forwards the tag of the clicked link, such as AccessDynamic or Bitronics from the
        // prompts above, to the script's help.
        script.showHelp(tag);
    }

    void setResult() {
        if (serial) {
            // parseInt throws NumberFormatException if the selected item is not a decimal integer.
            speed = Integer.parseInt(speedCH.getSelectedItem());
            dynamic = accessDynamicCB.getState();
        } else {
            bitronics = bitronicsEnabledCB.getState();
        }
    }
}

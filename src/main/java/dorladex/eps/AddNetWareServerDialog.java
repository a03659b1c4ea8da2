package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

/**
 * Asks for the name of a NetWare file server to add to the access list.
 */

final class AddNetWareServerDialog extends JMDialog {

    private Frame frame;
    private String fileServer;

    private TextField nameTF;
    private IconButton okBTN;
    private IconButton cancelBTN;

    public AddNetWareServerDialog(Script script, Frame frame)
    {
        super(frame, "Add File Server", true, script, script.getApplication(), false, false, 384, 128);

        this.frame = frame;
        setLayout(new BorderLayout());

        LinkLabel prompt = new LinkLabel("Enter the name of the file server to add to the access list:",
                20, 20, 0);
        add("North", prompt);

        nameTF = new TextField(32);
        Panel center = new Panel();
        center.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
        center.add(nameTF);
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
    }

    public void addNotify() {
        super.addNotify();
        this.pack();
    }

    /**
     * Returns the name typed, or null on Cancel. setVisible returns only after the modal dialog has
     * closed.
     */
    static String ask(Script script, Frame window, Server server)
    {
        AddNetWareServerDialog dlg = new AddNetWareServerDialog(script, window);
        dlg.setVisible(true);
        return dlg.fileServer;
    }

    /**
     * OK with an empty name reports it and keeps the dialog open. fileServer stays null unless OK
     * closes the dialog.
     */
    @Override
    public void buttonClicked(Object target, String name) {
        if (target == okBTN) {
            if (nameTF.getText().length() == 0) {
                TypeSpec.DisplayErrorDialog(frame, "file server name");
                nameTF.requestFocus();
                return;
            }
            fileServer = nameTF.getText();
        }
        this.close();
    }
}

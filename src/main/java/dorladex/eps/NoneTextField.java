/*
 * Pairs a text field with a None checkbox, so a setting can be given a value or explicitly left
 * empty. Ticking the box disables the field, and getText then reports NONE whatever was typed.
 * setText works the other way, turning NONE in any letter case, or Server.NO_VALUE, into a ticked
 * box.
 */
package dorladex.eps;

import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.server.Server;

final class NoneTextField extends Panel implements ActionListener {
  private JMCheckbox checkbox;
  private TextField textField;

  public NoneTextField(int columns) {
    super();
    textField = new TextField(columns);
    checkbox = new JMCheckbox("None");
    checkbox.addActionListener(this);
    this.add(textField);
    this.add(checkbox);
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == checkbox) {
      textField.setEnabled(!checkbox.getState());
    }
  }

  public String getText() {
    if (checkbox.getState()) {
      return "NONE";
    } else {
      return textField.getText();
    }
  }

  public void selectAll() {
    if (textField.isEnabled()) {
      textField.selectAll();
    }
  }

  public void setText(String newText) {
    // On NONE the old field text is kept, so unticking the box brings it back.
    if (newText.equalsIgnoreCase("NONE") ||
	newText.equals(Server.NO_VALUE)) {
      textField.setEnabled(false);
      checkbox.setState(true);
    } else {
      textField.setEnabled(true);
      textField.setText(newText);
      checkbox.setState(false);
    }
  }
}

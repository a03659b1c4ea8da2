package dorladex.dorladex;

import java.awt.TextField;

/**
 * Stand-in for the host program's IPAddressEntryField: a text field for a dotted quad.
 */
public class IPAddressEntryField extends TextField {
	public IPAddressEntryField() {
		super(15);
	}
}

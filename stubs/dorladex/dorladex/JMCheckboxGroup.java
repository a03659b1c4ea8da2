package dorladex.dorladex;

import java.awt.CheckboxGroup;

/**
 * Stand-in for the host program's JMCheckboxGroup: a plain CheckboxGroup.
 */
public class JMCheckboxGroup extends CheckboxGroup {
}

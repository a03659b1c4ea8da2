package dorladex.dorladex;

import java.awt.Choice;

/**
 * Stand-in for the host program's JMChoice: a plain Choice.
 */
public class JMChoice extends Choice {
}

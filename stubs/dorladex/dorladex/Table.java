package dorladex.dorladex;

import java.awt.Panel;

/**
 * Stand-in for the host program's Table: only a type here (summary set actions name a row of it).
 */
public class Table extends Panel {
}

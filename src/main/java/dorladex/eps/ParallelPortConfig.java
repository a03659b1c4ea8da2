/*
 * Holds the Bitronics setting for one parallel port and writes it into a Server as an Enabled or
 * Disabled string, together with a summary line tied to a table row.
 */
package dorladex.eps;

import java.util.Hashtable;

import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

class ParallelPortConfig extends PortConfig implements Cloneable {
  public boolean bitronics;

  public ParallelPortConfig(int portNum, boolean bitronics, boolean cancelled) {
    super(portNum, cancelled);
    this.bitronics = bitronics;
  }

  public void generateConfig(Server server, int level, String pageName,
                             Table table, int row) {
    String str = (bitronics) ? "Enabled" : "Disabled";
    // For portNum 1 the key is port.parallel.1.bitronics.
    server.set("port.parallel." + portNum + ".bitronics", str);
    // The reference returned for the summary entry is linked to the table row through
    // addSetAction.
    int ref = server.addSummaryValue(level, "Bitronics", str,
				     pageName);
    server.addSetAction(ref, table, row);
  }
  
  public String getConfigString() {
    return "Bitronics = " + ((bitronics) ? "Enabled" : "Disabled");
  }
  
  public void setPortForService(Server server, String service) {
    // Binds the port to a service by storing an empty Hashtable, so service X on port 2 gets the
    // key service.X.port.parallel.2.
    server.set("service." + service + ".port.parallel." + portNum, new Hashtable());
  }
}

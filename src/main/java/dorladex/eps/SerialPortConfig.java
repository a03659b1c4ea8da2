/*
 * Holds a serial port's speed and access mode, along with the port number and cancel flag kept by
 * PortConfig. It turns them into server settings, summary entries, a display string and a
 * per-service port entry.
 */
package dorladex.eps;

import java.util.Hashtable;

import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

class SerialPortConfig extends PortConfig implements Cloneable {
  public int speed;
  public boolean dynamic;

  public SerialPortConfig(int portNum, int speed, boolean dynamic, boolean cancelled) {
    super(portNum, cancelled);
    this.speed = speed;
    this.dynamic = dynamic;
  }

  /**
   * Writes both settings under the port's number and adds a summary entry for each. Both refs
   * are tied to the given table row.
   */
  public void generateConfig(Server server, int level, String pageName,
                             Table table, int row) {
    // For example, port 2 at 9600 with dynamic true sets "port.serial.2.speed" to "9600" and
    // "port.serial.2.access" to "Dynamic".
    String str = Integer.toString(speed);
    server.set("port.serial." + portNum + ".speed", str);
    int ref = server.addSummaryValue(level, "Speed", str,
				     pageName);
    server.addSetAction(ref, table, row);

    str = (dynamic) ? "Dynamic" : "Remote";
    server.set("port.serial." + portNum + ".access", str);
    ref = server.addSummaryValue(level, "Access", str,
				 pageName);
    server.addSetAction(ref, table, row);
  }
  
  public String getConfigString() {
    return "Speed = " + speed + ", Access = " + ((dynamic) ? "Dynamic" : "Remote");
  }
  
  public void setPortForService(Server server, String service) {
    // For example, service "lpt" on port 3 sets "service.lpt.port.serial.3" to a new empty
    // Hashtable.
    server.set("service." + service + ".port.serial." + portNum, new Hashtable());
  }
}

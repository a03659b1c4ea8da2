/*
 * Base type for per-port settings that holds the port number and a cancelled flag. Subclasses
 * write their settings into a Server, describe them as text and bind the port to a service.
 */
package dorladex.eps;

import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

abstract class PortConfig implements Cloneable {
  public int portNum;
  public boolean cancelled;

  public PortConfig(int portNum, boolean cancelled) {
    this.portNum = portNum;
    this.cancelled = cancelled;
  }

  public abstract void generateConfig(Server server, int ref, String pageName,
				      Table table, int row);
  
  public abstract String getConfigString();

  public PortConfig makeClone() {
    PortConfig p = null;
    try {
      // Object.clone makes a shallow field copy, and if it throws, the catch leaves null as the
      // result.
      p = (PortConfig) this.clone();
    } catch (CloneNotSupportedException e) {}
    return p;
  }
  
  public abstract void setPortForService(Server server, String service);
}

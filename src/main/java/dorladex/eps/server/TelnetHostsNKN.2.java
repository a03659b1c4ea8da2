package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class TelnetHostsNKN extends NamedKeyNode
{
  public void    addChildren()
  { addChildDataNode( "address", null, "telnet host \"%1\" %v", 0 ); }

  public boolean callChildrenLocalToServer()
  { return true; }

  public String  createCommand( boolean infile )
  { return null; }

  public boolean getValuesFromServer()
  { return false; }

  /**
   * Inside a file the removal is written as clear; otherwise purge is used.
   */
  public String  purgeCommand( boolean infile )
  { return infile ? new StringBuffer( "clear telnet host " ).append( name )
                      .toString()
                  : new StringBuffer( "purge telnet host " ).append( name )
                      .toString();
  }
}

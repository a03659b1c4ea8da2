package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class TelnetHostsFact extends FactoryNode
{
  public void       addGrandChildrenTypeSpecs()
  { typeSpecs = new Hashtable( 1 );
    typeSpecs.put( "address", TypeSpec.ipaddress() );
  }

  public KeyNode    createKeyNode( String name )
  { return createChildKeyNode( "TelnetHostsNKN", name, true ); }

  public void       createKeyNodesFromServer()
  { int[]           parse = { 1, 2 };
    String[]        words;
    TelnetHostsNKN  child;
    int             n;

    // In demo mode the listing stops quietly, leaving whatever children were already added.
    try
      { words = ( ( GordianServer )server )
                  .GetTokensEachLine( "list telnet hosts", 2, parse, " \t" );
        // A null result adds no children.
        if ( words == null ) return;
        // each line yields an address followed by the host name
        for ( n = 0; n < words.length; n = n + 2 )
          { child = ( TelnetHostsNKN )createKeyNode( words[ n + 1 ] );
            addChildNode( child );
            child.setChildValue( "address", words[ n ] );
          }
      }
    catch ( InDemoModeException ex ) { return; }
  }

  public TypeSpec   getKeyNodeNameTypeSpec()
  { return TypeSpec.fullhost(  1, 64, false ); }

  public boolean    getValuesFromServer()
  { return false; }
}

package dorladex.dorladex.server;

/**
 * Stand-in for the host program's NamedKeyNode: a key node whose key is a name.
 */
public class NamedKeyNode extends KeyNode
{
}

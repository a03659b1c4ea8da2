package dorladex.eps.server;

/**
 * The IP security table ("ip security"): one entry for each address.
 */
public class IPSecurityFact extends NameListFact
{
}

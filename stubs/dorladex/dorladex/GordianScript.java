package dorladex.dorladex;

/**
 * Stand-in for the host program's GordianScript: the base of scripts for print servers with a
 * text console ("GordianTelnet" login, see Script.connect).
 */
public abstract class GordianScript extends Script {
}

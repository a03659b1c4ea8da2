package dorladex.dorladex;

/**
 * Stand-in for the host program's ScriptInfo: what the host shows for a script's family.
 */
public abstract class ScriptInfo {
	public abstract String getDirectoryName();
	public abstract String getFamilyName();
	public abstract String getIconLabel();
	public abstract String getIconBalloonString();
	public abstract String getIconName();
	public abstract String getOnlineHelpURLSuffix();
	public abstract int getOrderWeight();
	public abstract boolean supportsIPDiscovery();
}

package dorladex.eps;

/**
 * Result of SLIPPortSetupDialog. The five settings are kept as the strings the dialog gives them.
 */
class SLIPPortConfig {
	public int portNum;
	public boolean cancelled;
	public String autostart;
	public String broadcast;
	public String force;
	public String ipaddr;
	public String mtu;

	public SLIPPortConfig(int portNum, boolean cancelled, String autostart, String broadcast,
			String force, String ipaddr, String mtu) {
		this.portNum = portNum;
		this.cancelled = cancelled;
		this.autostart = autostart;
		this.broadcast = broadcast;
		this.force = force;
		this.ipaddr = ipaddr;
		this.mtu = mtu;
	}
}

package dorladex.dorladex;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the host program's ResultMessageEvent: the ResultMessages of the commands sent.
 */
public class ResultMessageEvent extends AuthEvent {
	private Vector msgs;

	public ResultMessageEvent(Vector msgs) {
		this.msgs = msgs;
	}

	public Enumeration messages() {
		return msgs.elements();
	}
}

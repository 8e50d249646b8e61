package synevio.clients;

import synevio.types.ServerType;
import synevio.types.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The alert server's client: the user's price alerts and the events they fire. */
public class AlertClient extends BaseClient {
	public static final int alertClientVersion = 1;

	public AlertClient(String trader, String user, String password, String systemName, AlertClientShared shared) {
		super(trader, user, password, systemName, shared);
		this.shared.addClient(this);
		this.setUpAdvisories();
	}

	@Override
	protected ServerType getServerType() {
		return ServerType.ALERT;
	}

	@Override
	public AlertClientShared getShared() {
		return (AlertClientShared) shared;
	}

	@Override
	public int getClientVersion() {
		return alertClientVersion;
	}

	/** The time of day of an alert time, as the alert windows show it (in the zone, null: this machine's). */
	public static String formatAlertTime(long time, TimeZone tz) {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
		if (tz != null)
			f.setTimeZone(tz);
		return f.format(new Date(time));
	}

	/** Parses a time of day typed in an alert window; -1 when it is no time. */
	public static long parseAlertTime(String text, TimeZone tz) {
		if (text == null || !text.trim().matches("\\d{1,2}:\\d{2}(:\\d{2})?"))
			return -1;
		String t = text.trim();
		if (t.indexOf(':') == 1)
			t = "0" + t;
		return Utils.timeToMillis(t, tz);
	}
}

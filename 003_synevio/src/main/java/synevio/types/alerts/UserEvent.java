package synevio.types.alerts;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An event of a user: an alert that fired (with the value that fired it), or the deletion of such an event.
 */
public class UserEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum ActionType
	{
		EVENT_FIRED, EVENT_DELETED
	}

	public long mEventKey;
	public String mUsername;
	public String mExchange;
	public String mSymbol;
	public long mActionTime;
	public ActionType mAction;
	/** The alert as it was when it fired. */
	public AlertInfo mAlert;
	/** The value of the alert's field that fired it. */
	public BigDecimal mValue;

	public UserEvent()
	{
		mAction = ActionType.EVENT_FIRED;
	}

	public UserEvent(UserEvent other)
	{
		mEventKey = other.mEventKey;
		mUsername = other.mUsername;
		mExchange = other.mExchange;
		mSymbol = other.mSymbol;
		mActionTime = other.mActionTime;
		mAction = other.mAction;
		mAlert = other.mAlert == null ? null : other.mAlert.copy();
		mValue = other.mValue;
	}

	public UserEvent copy()
	{
		return new UserEvent(this);
	}

	public String toString()
	{
		return mEventKey + " " + mAction + " " + mExchange + ":" + mSymbol + " " + mValue;
	}
}

/*
 * One-way message carrying a list of user event updates, which starts empty.
 */
package synevio.types.jms;

import synevio.types.alerts.UserEvent;

import java.util.ArrayList;

public class UserEventUpdateMsg extends RequestMessage {

	public ArrayList<UserEvent> mUpdateList;

	public UserEventUpdateMsg() {
		super();
		this.expectsReply = false;
		this.mUpdateList = new ArrayList<UserEvent>();
	}
}

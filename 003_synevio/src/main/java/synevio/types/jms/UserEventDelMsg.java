/*
 * Request to delete a user's events; only the username constructor sets the reply expectation, and
 * error starts empty.
 */
package synevio.types.jms;

public class UserEventDelMsg extends RequestMessage {
	
	public String username;
	public String error;
	

	public UserEventDelMsg() {
		super();
		this.username = "";
		this.error = "";
	}
	public UserEventDelMsg(String username) {
		super();
		this.username = username;
		this.error = "";
		this.expectsReply = true;
	}
}

/*
 * Mutable result of a client login, pairing a ClientLoginState with a message; the shorter
 * constructors delegate to the two-argument one.
 */
package synevio.types;

public class ClientLoginResult {

	private ClientLoginState loginState;
	private String message;

	public ClientLoginResult() {
		// With no arguments the result is SUCCESS with an empty message.
		this(ClientLoginState.SUCCESS, "");
	}
	
	public ClientLoginResult(ClientLoginState loginState) {
		this(loginState, "");
	}
	
	public ClientLoginResult(ClientLoginState loginState, String message) {
		this.loginState = loginState;
		this.message = message;
	}
	
	public ClientLoginState getLoginState() {
		return loginState;
	}

	public void setLoginState(ClientLoginState loginState) {
		this.loginState = loginState;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

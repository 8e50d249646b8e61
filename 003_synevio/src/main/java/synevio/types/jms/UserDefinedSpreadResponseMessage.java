/*
 * One-way message answering a spread definition request. Every accessor forwards to a
 * UserDefinedSpreadResponseInfo made in the constructor, which is the message's only field of its
 * own.
 */
package synevio.types.jms;

import synevio.types.account.UserDefinedSpreadResponseInfo;
import synevio.types.trading.SecurityDefinition;

public class UserDefinedSpreadResponseMessage extends RequestMessage {
	UserDefinedSpreadResponseInfo response;

	public UserDefinedSpreadResponseMessage()
	{
		super();
		this.expectsReply = false;
		response = new UserDefinedSpreadResponseInfo();
	}

	/**
	 * Returns the wrapped object itself, so changes made through it show in this message's
	 * getters.
	 */
	public UserDefinedSpreadResponseInfo getResponse() {
		return response;
	}

	/**
	 * Sets id, text, symbol and definition in one call; the success flag is left unchanged and
	 * needs setSuccess.
	 */
	public void setResponse(String id, String text, String symbol, SecurityDefinition definition) {
		response.setId(id);
		response.setText(text);
		response.setSymbol(symbol);
		response.setSecurityDefinition(definition);
	}

	public String getSymbol() {
		return response.getSymbol();
	}

	public void setSymbol(String symbol) {
		response.setSymbol(symbol);
	}

	public String getText() {
		return response.getText();
	}

	public void setText(String text) {
		response.setText(text);
	}

	public String getId() {
		return response.getId();
	}

	public void setId(String id) {
		response.setId(id);
	}

	public SecurityDefinition getSecurityDefinition() {
		return response.getSecurityDefinition();
	}

	public void setSecurityDefinition(SecurityDefinition secDef) {
		response.setSecurityDefinition(secDef);
	}

	public boolean getSuccess() {
		return response.getSuccess();
	}

	public void setSuccess(boolean success) {
		response.setSuccess(success);
	}
}

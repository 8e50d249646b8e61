/*
 * Carries the outcome of a user-defined spread request (a success flag, an id, the symbol, a text
 * message and the resulting SecurityDefinition) and is the value handed to
 * UserDefinedSpreadResponseListener.updateUserDefinedSpread.
 */
package synevio.types.account;

import synevio.types.trading.SecurityDefinition;

public class UserDefinedSpreadResponseInfo
{
	

	public String symbol = "";
	public SecurityDefinition sd = null;
	public String id;
	public String text = "";
	/**
	 * Package-private, so code in other packages reads and writes it through getSuccess and
	 * setSuccess.
	 */
	boolean success;
	


	public UserDefinedSpreadResponseInfo(boolean success, String id, String symbol, String text,
			SecurityDefinition sd) {
		super();
		this.success = success;
		this.id = id;
		this.symbol = symbol;
		this.text = text;
		this.sd = sd;
	}
	/**
	 * Shallow copy: the SecurityDefinition reference is shared, so changes made to it through one
	 * object show in the other.
	 */
	public UserDefinedSpreadResponseInfo(UserDefinedSpreadResponseInfo other) {
		super();
		this.success = other.success;
		this.id = other.id;
		this.symbol = other.symbol;
		this.text = other.text;
		this.sd = other.sd;
	}
	/**
	 * Only id is set here; success stays false, sd stays null, and symbol and text keep their ""
	 * initializers.
	 */
	public UserDefinedSpreadResponseInfo() {
		id = "";
	}
	
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public SecurityDefinition getSecurityDefinition() {
		return sd;
	}
	public void setSecurityDefinition(SecurityDefinition sd) {
		this.sd = sd;
	}
	public boolean getSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}



}

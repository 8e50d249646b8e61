/*
 * Abstract serializable base holding one enabled flag, set from the constructor argument.
 */
package synevio;

import java.io.Serializable;

public abstract class BooleanStateBase implements Serializable {

	private boolean enabled = true;

	public BooleanStateBase(boolean defaultEnabled) {
		this.enabled = defaultEnabled;
	}	

}

/*
 * Holds a subscription outcome; toString gives fixed success text or the first error report's
 * text.
 */
package synevio.types.alerts;

import java.util.List;

public class IndSubscriptionResponse {
	public boolean success;
	public List<IndErrorReport> errors;
	@Override
	public String toString() {
		// A failed response whose errors list is null or empty throws here.
		return success?SUCCESS_TEXT:errors.get(0).toString();
	}

	private static final String SUCCESS_TEXT = "".intern();
}

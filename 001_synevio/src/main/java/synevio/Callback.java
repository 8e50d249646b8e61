/*
 * Single-method callback with no arguments and no result, run through execute.
 */
package synevio;

public interface Callback {
	public void execute();
}

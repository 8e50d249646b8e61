/*
 * Root pane that always reports window decoration style 10.
 */
package synevio;

public class StyledDialog extends DecoratedRootPane {
	private static final long serialVersionUID = 1L;

	public int getWindowDecorationStyle() {
        return 10;
    }
}

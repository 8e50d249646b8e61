/*
 * Root pane built with a null parent argument that always reports window decoration style 9.
 */
package synevio;

public class DecoratedRootPane extends FrameRootPane {
    private static final long serialVersionUID = 1L;

    public DecoratedRootPane() {
        super(null);
    }

    @Override
    public int getWindowDecorationStyle() {
        return 9;
    }
}

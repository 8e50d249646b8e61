package zenvolio.gui;

/** A component that lays out its parts again when it is resized. */
public interface ResizableComponent {
	void updateLayout();
}

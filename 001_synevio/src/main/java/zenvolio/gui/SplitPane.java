package zenvolio.gui;

import javax.swing.JSplitPane;

/** A split pane that keeps the values shown on its left and right sides. */
@SuppressWarnings("serial")
public class SplitPane extends JSplitPane {
	public double leftValue;
	public double rightValue;
}

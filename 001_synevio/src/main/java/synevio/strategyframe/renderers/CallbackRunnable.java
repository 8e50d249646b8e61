package synevio.strategyframe.renderers;

import javax.swing.text.JTextComponent;

/** The text component whose text a LoggingCellEditor gives as its value. */
public class CallbackRunnable {
	JTextComponent source;
}

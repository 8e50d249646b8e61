/*
 * A small dialog on the application desktop with a message, a text field and OK, Cancel and Find
 * buttons. Enter in the field and the OK button share a ForwardingActionListener. The submit
 * method trims the text and, when it is not empty, closes the dialog and passes targetId and the
 * symbol to the parent as a ValueListener. Cancel goes through EventForwarder2.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import ui.MarginButton;
import zenvolio.fast.ChartContext;

/**
 * Asks for a symbol and hands it to the requesting component's {@link ValueListener} under the target's name.
 */
public class SymbolLookupDialog extends ChartContext {
	private static final long serialVersionUID = 1L;
	TextLabel symbolField;
	String symbol = "";
	private final Component parentComponent;
	private final String targetId;

	public SymbolLookupDialog(String title, String message, Component parent, String targetId) {
		super(AppConfig.desktop, title);
		this.parentComponent = parent;
		this.targetId = targetId;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frameSettings.size = new Dimension(300, 130);
		frameSettings.centerToParent = true;
		frameSettings.visible = true;
		symbolField = new TextLabel(this);
		symbolField.addActionListener(new ForwardingActionListener(this));
		JPanel fields = new JPanel(new BorderLayout(5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fields.add(new JLabel(message), BorderLayout.NORTH);
		fields.add(symbolField, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		MarginButton ok = new MarginButton("OK");
		ok.addActionListener(new ForwardingActionListener(this));
		MarginButton cancel = new MarginButton("Cancel");
		cancel.addActionListener(new EventForwarder2(this));
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(new DialogButton(this, "Find..."));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	@Override
	public void setVisible(boolean visible) {
		// On first showing, while a desktop exists and the dialog has no parent, it is placed
		// through display and a PanelFocusRunnable is queued on the event thread. Every other call
		// uses plain setVisible.
		if (visible && getParent() == null && AppConfig.desktop != null) {
			display();
			SwingUtilities.invokeLater(new PanelFocusRunnable(this));
			return;
		}
		super.setVisible(visible);
	}

	void submit(ActionEvent event) {
		symbol = symbolField.getText().trim();
		// Blank or whitespace-only input leaves the dialog open and sends nothing; e.g. "  " trims
		// to "".
		if (symbol.length() <= 0) {
			return;
		}
		// The dialog is closed and disposed before the hand-off. The parent must implement
		// ValueListener, or the cast throws ClassCastException.
		setVisible(false);
		dispose();
		((ValueListener) parentComponent).onValue(targetId, symbol);
	}

	static SymbolLookupDialog getSelf(SymbolLookupDialog dialog) {
		return dialog;
	}

	static Component getParentComponent(SymbolLookupDialog dialog) {
		return dialog.parentComponent;
	}

	static String getTargetId(SymbolLookupDialog dialog) {
		return dialog.targetId;
	}

	@Override
	protected void onCancel(ActionEvent event) {
		super.onCancel(event);
	}
}

/*
 * Text pane tied to a table model, with a one-shot 400 ms timer. When the timer fires, the pane
 * restyles all its text in grey and tells the model to redraw. The active and pending flags are
 * exposed for callers, and the fade clears active.
 */
package synevio;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class FlashTextPane extends JTextPane implements ActionListener {
	private static final long serialVersionUID = 1L;

	public Color greenColor = new Color(213, 233, 193);
	public Color darkGreenColor = new Color(183, 217, 148);
	public Color amberColor = new Color(246, 226, 155);
	public Color yellowColor = new Color(255, 253, 114);
	public Color whiteColor = new Color(255, 255, 255);
	public Color backgroundColor = TradeWindow.backgroundGray;
	public Timer fadeTimer;
	public boolean pending;
	public boolean active;
	public AbstractTableModel tableModel;

	public FlashTextPane(AbstractTableModel model) {
		tableModel = model;
		active = false;
		pending = false;
		setUI(new ui.TextPaneUI());
		// With setRepeats(false), each start of the timer fires exactly once, 400 ms later.
		fadeTimer = new Timer(400, this);
		fadeTimer.setRepeats(false);
		setBorder(null);
	}

	@Override
	public void updateUI() {
		// Reinstalls the custom UI whenever the look and feel is updated, so the pane keeps it
		// instead of the default text pane UI.
		setUI(new ui.TextPaneUI());
		invalidate();
	}

	public boolean isActive() {
		return active;
	}

	public boolean isPending() {
		return pending;
	}

	public AbstractTableModel getTableModel() {
		return tableModel;
	}

	public void actionPerformed(ActionEvent e) {
		fadeTimer.stop();
		active = false;
		SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontFamily(sas, zenvolio.fast.AppContext2.getInstance().fontFamily);
		StyleConstants.setFontSize(sas, 11);
		StyleConstants.setForeground(sas, new Color(127, 127, 127));
		DefaultStyledDocument doc = (DefaultStyledDocument)this.getStyledDocument();
		// The replace flag set to true drops any earlier colours or styles over the whole text,
		// from 0 to the document length.
		doc.setCharacterAttributes(0, doc.getLength(), sas, true);
		// Fires a full table change so the table repaints with the greyed text.
		getTableModel().fireTableDataChanged();
	}
}

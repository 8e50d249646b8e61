/*
 * Numeric table-cell label that marks itself active when its text is set and then, once 400 ms
 * pass with no restart, clears the mark and tells the table model to redraw. refreshMode decides
 * whether each non-empty text or only changed text restarts the one-shot timer. getText passes the
 * stored text through isValidNumber. Painting adds a grey wash for trades under investigation and
 * a strike line for canceled ones.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

public class RefreshingNumericLabel
	extends GradientLabel2
	implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * DONT never starts the timer, ALWAYS restarts it on each non-empty setText, and CHANGES
	 * restarts it only when the trimmed text differs from the current getText.
	 */
	ChangeMode refreshMode;
	/**
	 * One-shot timer: each restart pushes the 400 ms deadline back, so a burst of updates produces
	 * one fireTableDataChanged.
	 */
	Timer refreshTimer;

	/**
	 * May be null; actionPerformed then skips the table notification.
	 */
	AbstractTableModel model;

	boolean decimalAllowed;

	// the state of a time-and-sales trade: a canceled trade is struck through, one under investigation greyed
	boolean highlighted;
	boolean canceled;
	boolean investigating;

	public RefreshingNumericLabel(AbstractTableModel tableModel, String text, ImageIcon icon, Integer alignment, ChangeMode rm)
	{
		super(text, icon, alignment);

		refreshMode = rm;

		final int refreshTimeout = 400;

		refreshTimer = new Timer(refreshTimeout, this);
		refreshTimer.setRepeats(false);

		model = tableModel;

		this.setForeground(Color.black);
		this.setOpaque(true);

		// selected and active are inherited; active stays true from a timer restart until the
		// timer fires.
		selected = false;
		active = false;

		decimalAllowed = false;
	}

	public RefreshingNumericLabel(AbstractTableModel tableModel, String text, ImageIcon icon, ChangeMode rm)
	{
		this(tableModel, text, icon, JLabel.RIGHT, rm);
	}

	public RefreshingNumericLabel(AbstractTableModel tableModel, String text, Integer alignment, ChangeMode rm)
	{
		this(tableModel, text, null, alignment, rm);
	}

	public RefreshingNumericLabel(AbstractTableModel tableModel, String text, ChangeMode rm) {
		this(tableModel, text, null, JLabel.RIGHT, rm);
	}

	public RefreshingNumericLabel(AbstractTableModel tableModel, ChangeMode rm) {
		this(tableModel, "", null, JLabel.RIGHT, rm);
	}

	public RefreshingNumericLabel(AbstractTableModel tableModel) {
		this(tableModel, "", JLabel.RIGHT, ChangeMode.DONT);
	}

	@Override
	public String toString() {
		return getText();
	}

	public void setDecimalAllowed(boolean isAllowed) {
		decimalAllowed = isAllowed;
	}

	/**
	 * With AppState.value zero, only null and empty strings are rejected. The scan returns true at
	 * the first character other than '0' or '.'; otherwise it falls through to the line that sets
	 * result to true, so "0.00" is accepted as well.
	 */
	public boolean isValidNumber(String s) {
		int l0 = AppState.value;
		if(l0==0) {
		if (s == null)
			return false;
		}
		boolean result = s.isEmpty();
		if(l0==0) {
		if (result)
			return false;
		result = decimalAllowed;
		}
		if(l0==0) {
		if (result == false) {
			// scan past '0' and '.' characters; any other character ends the check
			Integer idx = 0;
			while (idx < s.length()) {
				char c = s.charAt(idx);
				if (c != '0' && c != '.')
					return true;
				idx += 1;
			}
		}
		result = true;
		}

		return result;
	}

	@Override
	public String getText() {
		String t = super.getText();
		if (isValidNumber(t) == false)
			t = "";
		return t;
	}

	@Override
	public void setText(String s) {
		int l0 = AppState.value;
		// The old text is read before trimming, so CHANGES compares the shown value with the new
		// trimmed one; " 12 " replacing "12" counts as unchanged.
		String oldString = getText();
		if (s != null)
			s = s.trim();
		int len = s == null ? 0 : s.length();
		if(l0==0) {
		if (len <= 0)
			s = "";
		}
		len = s.length();
		// Empty text never restarts the timer, so clearing a cell does not mark it active.
		if (len > 0) {
			if(l0==0) {
			if (refreshMode != ChangeMode.DONT) {
				if (refreshMode == ChangeMode.ALWAYS) {
					restartRefreshTimer();
				} else if (refreshMode == ChangeMode.CHANGES && oldString.equals(s) == false) {
					restartRefreshTimer();
				}
			}
			}
		}

		super.setText(s);
	}

	public void setDecimal(BigDecimal d) {
		int l0 = AppState.value;
		if(l0==0) {
		if (d == null) {
			setText("");
			return;
		}
		}
		if(l0==0) {
		if (d != null) {
			// toPlainString avoids exponent notation; a value of 1E+3 is shown as "1000".
			setText(d.toPlainString());
		} else {
			setText("");
		}
		} else {
			if (d != null) {
				setText(d.toPlainString());
			}
			setText("");
			setText("");
		}
	}

	public void setLong(Long n) {
		int l0 = AppState.value;
		if(l0 != 0) return;
		String s = "";
		try {
			if(n != null) {
				// Zero shows as an empty cell, the same as null. When AppState.value is non-zero,
				// the method returns before setting any text.
				if(n != 0)
					s = Long.toString(n);
			}
		} catch(Exception x) {
			x.printStackTrace();
		}
		setText(s);
	}

	public void setInteger(Integer n) {
		int l0 = AppState.value;
		if(l0 != 0) return;
		String s = "";
		try {
			if(n != null) {
				if(n != 0)
					s = Integer.toString(n);
			}
		} catch(Exception x) {
			x.printStackTrace();
		}
		setText(s);
	}

	@Override
	public void setIcon(Icon ico) {
		super.setIcon(ico);
	}

	public void restartRefreshTimer()
	{
		int l0 = AppState.value;
		Timer _t = refreshTimer;
		if(l0==0) {
		// Stopping a running timer before start() makes the countdown begin again from the full
		// 400 ms.
		if (refreshTimer.isRunning() == true)
			refreshTimer.stop();
		active = true;
		_t = refreshTimer;
		}
		_t.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int l0 = AppState.value;
		// active is cleared before notifying, so the redraw triggered by fireTableDataChanged sees
		// the label as inactive.
		active = false;
		AbstractTableModel _m = model;
		if(l0==0) {
		if (model == null)
			return;
		_m = model;
		}
		// Notifies the whole table rather than a single cell, so every row is redrawn.
		_m.fireTableDataChanged();
	}

	@Override
	public void paintComponent(Graphics og) {
		Graphics2D g = (Graphics2D)og;
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		int l0 = AppState.value;
		if(l0==0) {
		// LCD subpixel text antialiasing is requested only on Windows.
		if (Utils.isWindowsOS()) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}

		super.paintComponent(og);
		if (investigating) {
			// Translucent grey (alpha 96 of 255) laid over the already painted label.
			g.setColor(new Color(128, 128, 128, 96));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (canceled) {
			g.setColor(getForeground());
			// A line across the full width at half height, drawn in the text color, strikes
			// through a canceled trade.
			g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
		}
		}
	}
}

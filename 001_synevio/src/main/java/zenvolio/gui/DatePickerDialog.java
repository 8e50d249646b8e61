/*
 * A modal dialog that lets the user pick a date from month and year combo boxes and a 7-by-7 grid
 * of labels. The grid's first row holds weekday headings and the other six rows hold day numbers.
 * pickDate seeds the shared GregorianCalendar and the boxes from a start date, then shows the
 * dialog and blocks until the OK or Cancel button hides it. It returns the chosen date, or null
 * unless OK was pressed. Changing either box refills the grid through refreshDays, while mouse
 * clicks and arrow keys move the single highlighted label.
 */
package zenvolio.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DatePickerDialog extends JDialog implements ItemListener, MouseListener, FocusListener, KeyListener, ActionListener {
	private static final String[] monthNames;
	private static final String[] weekdayNames;
	private static final Color headerColor = Color.black;	
	private static final Color dayColor = Color.blue;	
	private static final Color selectedColor = Color.white;	
	private static final Color dayBackground = Color.blue;	
	private static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);	
	private static final Border selectedBorder = BorderFactory.createLineBorder(Color.yellow, 1);	
	/**
	 * Shared by refreshDays and pickDate. refreshDays leaves it on day 1 of the displayed month,
	 * so pickDate sets every date field again before reading it.
	 */
	private GregorianCalendar calendar;
	private JLabel[][] dayLabels;
	private FocusablePanel dayGrid;
	private JComboBox monthBox;
	private JComboBox yearBox;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Number of cells the month's first day is shifted to the right: 0 when it falls on a Sunday,
	 * because Calendar.DAY_OF_WEEK counts Sunday as 1.
	 */
	private int firstDayOffset;	
	private int daysInMonth;
	/**
	 * The one highlighted day label, or null before any day has been chosen. selectedDay reads the
	 * chosen day back from its text.
	 */
	private JLabel selectedLabel;
	/**
	 * Set only by the OK button; pickDate clears it before showing the dialog.
	 */
	private boolean confirmed;

	private void buildUi() {
		JPanel panelTop;
		JPanel panelGrid;
		JPanel panelBottom;
		Container pane;
		calendar = new GregorianCalendar();
			
		monthBox = new JComboBox(monthNames);
		monthBox.addItemListener(this);

		yearBox = new JComboBox();
		// Years 1900 to 2100 map to indices 0 to 200, so code that converts between year and index
		// adds or subtracts 1900. A start date passed to pickDate must fall inside this range to
		// match an index.
		for (int k = 1900; k <= 2100; k++)
			yearBox.addItem(Integer.toString(k));
		yearBox.addItemListener(this);

		// Row 0 holds headings and rows 1 to 6 hold 42 day cells, which is enough for the largest
		// case, offset 6 plus 31 days, ending at index 36.
		dayLabels = new JLabel[7][7];
			
		for (int col = 0; col < 7; col++) {
			dayLabels[0][col] = new JLabel(weekdayNames[col], SwingConstants.RIGHT);
			dayLabels[0][col].setForeground(headerColor);
		}
			
		// A day label whose text is a single space is a blank cell: mouseClicked ignores it and
		// selectedDay cannot parse it.
		for (int row = 1; row < 7; row++)
			for (int col = 0; col < 7; col++) {
				dayLabels[row][col] = new JLabel(" ", SwingConstants.RIGHT);
				dayLabels[row][col].setForeground(dayColor);
				dayLabels[row][col].setBackground(dayBackground);
				dayLabels[row][col].setBorder(emptyBorder);
				dayLabels[row][col].addMouseListener(this);
			}
			
		okButton = new JButton(uiStrings[0]);
		okButton.addActionListener(this);

		cancelButton = new JButton(uiStrings[1]);
		cancelButton.addActionListener(this);

		panelTop = new JPanel();
		panelTop.add(monthBox);
		panelTop.add(yearBox);
			
		// The grid, not the labels, takes keyboard focus, so its key and focus listeners drive
		// arrow navigation and the focus-dependent highlight border.
		dayGrid = new FocusablePanel(new GridLayout(7, 7, 5, 0));
		dayGrid.addFocusListener(this);
		dayGrid.addKeyListener(this);
			
		for (int row = 0; row < 7; row++)
			for (int col = 0; col < 7; col++)
				dayGrid.add(dayLabels[row][col]);
		dayGrid.setBackground(Color.white);
		dayGrid.setBorder(BorderFactory.createLoweredBevelBorder());
			
		panelGrid = new JPanel();
		panelGrid.add(dayGrid);

		panelBottom = new JPanel();
		panelBottom.add(okButton);
		panelBottom.add(cancelButton);

		pane = getContentPane();
		// The uiStrings entries are passed as the layout constraints for the three panels.
		pane.add(uiStrings[3], panelTop);
		pane.add(uiStrings[2], panelGrid);
		pane.add(uiStrings[4], panelBottom);

		pack();
		setResizable(false);
		return;
	}

	/**
	 * Returns the day shown on the selected label, or -1 when nothing is selected or the label is
	 * a blank cell whose text does not parse.
	 */
	private int selectedDay() { 
		try {
			return (selectedLabel == null) ? -1 : Integer.parseInt(selectedLabel.getText());
		}
		catch (NumberFormatException nfe) {
			return -1;
		}
	}

	/**
	 * Restores the previous label's normal look before highlighting the new one, so at most one
	 * label appears selected. The yellow border is added only while the grid has focus. label must
	 * not be null.
	 */
	private void selectLabel(JLabel label) {
		if (selectedLabel != null) {
			selectedLabel.setForeground(dayColor);
			selectedLabel.setOpaque(false);
			selectedLabel.setBorder(emptyBorder);
		}
		selectedLabel = label;
		selectedLabel.setForeground(selectedColor);
		selectedLabel.setOpaque(true);
		if (dayGrid.hasFocus()) 
			selectedLabel.setBorder(selectedBorder);

		return;
	}

	private void selectDay(int day) { 
		// Maps a 1-based day to its cell. Example with firstDayOffset 3: day 1 gives index 3,
		// which is row 1, column 3; day 5 gives index 7, which is row 2, column 0.
		selectLabel(dayLabels[(day + firstDayOffset - 1) / 7 + 1][(day + firstDayOffset - 1) % 7]);
		return;
	}

	/**
	 * Lays out the grid for the month and year shown in the boxes and keeps the previous day
	 * selected, clamped to the new month's length. The day is read first because it comes from the
	 * old label text.
	 */
	private void refreshDays() { 
		int selected = selectedDay();
		int lim;
		// Setting day 1 first stops the month and year changes from rolling over; for example,
		// January 31 moved to February would otherwise become a March date.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, 0 + monthBox.getSelectedIndex());
		calendar.set(Calendar.YEAR, 1900 + yearBox.getSelectedIndex());
		firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Only rows 1, 5 and 6 are cleared, because any month of at least 28 days fills indices 7
		// to 27, which are rows 2 to 4, completely.
		for (int k = 0; k < 7; k++) {
			dayLabels[1][k].setText(" ");
			dayLabels[5][k].setText(" ");
			dayLabels[6][k].setText(" ");
		}
		// Here day is 0-based. It goes to linear index day + firstDayOffset, the same mapping
		// selectDay uses for 1-based days.
		for (int day = 0; day < daysInMonth; day++)
			dayLabels[(day + firstDayOffset) / 7 + 1][(day + firstDayOffset) % 7].setText(String.valueOf(day + 1));
		if (selected == -1)
			return;
		// Example: with day 31 selected, switching to a 30-day month selects day 30.
		lim = (selected > daysInMonth) ? daysInMonth : selected;
		selectDay(lim);
		return;
	}

	@Override
	public void actionPerformed(ActionEvent ae) { 
		Object src = ae.getSource();
		// Both buttons hide the dialog, which ends the blocking setVisible call in pickDate; only
		// OK marks the choice as confirmed.
		if (src == okButton)
			confirmed = true;
		setVisible(false);
		return;
	}

	@Override
	public void focusGained(FocusEvent fe) { 
		// Re-applying the current selection adds or drops the highlight border to match the grid's
		// focus state.
		selectLabel(selectedLabel);
		return;
	}

	@Override
	public void focusLost(FocusEvent fe) { 
		selectLabel(selectedLabel);
		return;
	}

	@Override
	public void itemStateChanged(ItemEvent ie) { 
		refreshDays();
		return;
	}

	@Override
	public void keyPressed(KeyEvent ke) { 
		// Each arrow key moves only when the target day stays within 1 to daysInMonth. Example: on
		// day 26 of a 30-day month, Down is ignored because 26 > 23.
		int curDay = selectedDay();
		switch (ke.getKeyCode()) {
			
			case KeyEvent.VK_DOWN: if (curDay > (daysInMonth - 7)) {
										return;
									}
									selectDay(curDay + 7);
									return;
			
			case KeyEvent.VK_UP: 	if (curDay <= 7) {
										return;
									}
									selectDay(curDay - 7);
									return;

			case KeyEvent.VK_LEFT: 	if (curDay <= 1) {
										return;
									}
									selectDay(curDay - 1);
									return;

			case KeyEvent.VK_RIGHT:	if (curDay >= daysInMonth) {
										return;
									}
									selectDay(curDay + 1);
									return;
	 		default: return;
		}
	}

	@Override
	public void keyReleased(KeyEvent ke) { 
		return;
	}

	@Override
	public void keyTyped(KeyEvent ke) { 
		return;
	}

	@Override
	public void mouseClicked(MouseEvent me) { 
		JLabel source = (JLabel) me.getSource();
		// A click on a blank cell changes nothing, but it still gives the grid focus so the arrow
		// keys work.
		if (!source.getText().equals(" "))
			selectLabel(source);
		dayGrid.requestFocus();
		return;
	}

	@Override
	public void mouseEntered(MouseEvent me) { 
		return;
	}

	@Override
	public void mouseExited(MouseEvent me) { 
		return;
	}

	@Override
	public void mousePressed(MouseEvent me) { 
		return;
	}

	@Override
	public void mouseReleased(MouseEvent me) { 
		return;
	}

	public DatePickerDialog(Frame owner, String title) {
		// The true argument makes the dialog modal, which is what lets setVisible block inside
		// pickDate.
		super(owner, title, true);
		buildUi();
	}

	/**
	 * Returns the picked date, or null when the dialog is closed without OK. The time of day comes
	 * from start, because only the date fields are changed afterwards.
	 */
	public Date pickDate(Date start) { 
		int day, month, year;
		calendar.setTime(start);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);

		// Changing a box's selection fires itemStateChanged, so refreshDays lays out the grid for
		// the start month before selectDay uses firstDayOffset.
		yearBox.setSelectedIndex(year - 1900);
		monthBox.setSelectedIndex(0 + month);
		selectDay(day);

		confirmed = false;
		setVisible(true); 

		if (!confirmed)
			return null;
		calendar.set(Calendar.DAY_OF_MONTH, selectedDay());
		calendar.set(Calendar.MONTH, 0 + monthBox.getSelectedIndex());
		calendar.set(Calendar.YEAR, 1900 + yearBox.getSelectedIndex());
		return calendar.getTime();
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String text) {
		// Each char is XORed with the key entry chosen by its position mod 5, so applying decode
		// twice gives back the input. The result is interned.
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0: key = 92; break;
				case 1: key = 79; break;
				case 2: key = 98; break;
				case 3: key = 82; break;
				default: key = 53; break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

    private static final String[] uiStrings;
	static {
		// The single variable s is reused to build uiStrings, then monthNames, then weekdayNames.
		// buildUi reads uiStrings 0 to 4, all 12 month entries and weekday entries 0 to 6.
		String s[];
		s = new String[5];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		uiStrings = s;

		s = new String[12];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		monthNames = s;

		s = new String[7];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		weekdayNames = s;
	}
}

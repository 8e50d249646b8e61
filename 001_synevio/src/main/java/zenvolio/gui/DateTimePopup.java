/*
 * Serves as the popup of a date combo box. show copies the box's date into tempCalendar and
 * calendar, sets the hour and minute spinners, rebuilds the day grid and opens below the box.
 * applyHours and applyMinutes copy the spinner values into tempCalendar, and they push the result
 * to the box through fireDateChanged only when asked to and while the popup is visible. The month
 * arrows and the day labels get their behaviour from helper handlers built in rebuildCalendar. The
 * mouse listener handed to the combo's UI opens or closes the popup.
 */
package zenvolio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The popup of a date box: a month of days to pick from, arrows to the months before and after, and spinners for
 * the hour and the minute. A pick sets the box's date.
 */
class DateTimePopup extends JPopupMenu implements ComboPopup {
    private static final long serialVersionUID = 1L;

    /**
     * owner is only returned by dateComboOf; combo is the box whose date is read and set, and
     * under which the popup opens.
     */
    final DateComboBox owner;
    final DateComboBox combo;
    /** The colours of a day, and of the day under the mouse. */
    Color normalBackground = UIManager.getColor("Label.background");
    Color normalForeground = UIManager.getColor("Label.foreground");
    Color highlightBackground = UIManager.getColor("List.selectionBackground");
    Color highlightForeground = UIManager.getColor("List.selectionForeground");
    /** The month shown. */
    final Calendar calendar = Calendar.getInstance();
    /** The date and time picked. */
    final Calendar tempCalendar = Calendar.getInstance();
    private final JPanel days = new JPanel(new BorderLayout());
    private final JSpinner hours;
    private final JSpinner minutes;
    private final JList list = new JList();
    /**
     * The listener given to the combo through getMouseListener; a press on a disabled box does
     * nothing.
     */
    private final MouseListener mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (combo.isEnabled()) {
                togglePopup();
            }
        }
    };

    DateTimePopup(DateComboBox owner, DateComboBox combo) {
        this.owner = owner;
        this.combo = combo;
        setBorder(BorderFactory.createLineBorder(Color.black));
        setLayout(new BorderLayout());
        add(days, BorderLayout.CENTER);
        // The hour spinner lists "00" to "23" and the minute spinner "00" to "59" as strings,
        // which is why applyHours and applyMinutes parse the value back with Integer.parseInt.
        hours = new JSpinner(new CyclicSpinnerListModel(numbers(24)));
        minutes = new JSpinner(new CyclicSpinnerListModel(numbers(60)));
        hours.addChangeListener(new PopupChangeListener(this));
        minutes.addChangeListener(new ModelChangeListener(this));
        JPanel time = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
        time.add(hours);
        time.add(new JLabel(":"));
        time.add(minutes);
        JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
        close.addActionListener(new PopupAction(this));
        time.add(close);
        add(time, BorderLayout.SOUTH);
    }

    static DateComboBox dateComboOf(DateTimePopup popup) {
        return popup.owner;
    }

    private static String[] numbers(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            // Zero-pads to two digits: numbers(24) gives "00" to "23". show uses the same strings,
            // so setValue always finds an equal item in the spinner's list.
            values[i] = (i < 10 ? "0" : "") + i;
        }
        return values;
    }

    /** Builds the month shown: the arrows, the names of the days of the week and the days. */
    void rebuildCalendar() {
        // The whole month is rebuilt on each call, so the old labels and their handlers are
        // dropped first.
        days.removeAll();
        Border normal = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        Border hover = BorderFactory.createLineBorder(Color.GRAY);
        JPanel head = new JPanel(new BorderLayout());
        JLabel before = new JLabel("<", SwingConstants.CENTER);
        before.addMouseListener(new AddItemMouseAdapter(this, Calendar.MONTH, -1, before, hover, normal));
        JLabel after = new JLabel(">", SwingConstants.CENTER);
        after.addMouseListener(new AddItemMouseAdapter(this, Calendar.MONTH, 1, after, hover, normal));
        // getMonths is indexed by Calendar.MONTH, which counts from 0 for January.
        String month = new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)];
        head.add(before, BorderLayout.WEST);
        head.add(new JLabel(month + " " + calendar.get(Calendar.YEAR), SwingConstants.CENTER), BorderLayout.CENTER);
        head.add(after, BorderLayout.EAST);
        days.add(head, BorderLayout.NORTH);

        JPanel grid = new JPanel(new GridLayout(0, 7, 1, 1));
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = calendar.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 (Sunday) to 7 (Saturday), and the formula rotates the
            // row to start at the first day of the week. Example: with firstDay 2 (Monday), i 0
            // gives index 2 and i 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            grid.add(new JLabel(weekdays[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counts the empty cells before day 1. Example: a month starting on Wednesday (4) with
        // weeks starting on Monday (2) gives (4 - 2 + 7) % 7 = 2. The + 7 keeps the result
        // non-negative, so a Sunday (1) start gives 6.
        int blanks = (first.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            grid.add(new JLabel());
        }
        // The picked day is outlined only when the month shown is the month of the picked date.
        boolean sameMonth = tempCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            boolean selected = sameMonth && tempCalendar.get(Calendar.DAY_OF_MONTH) == day;
            JLabel label = new JLabel(String.valueOf(day), SwingConstants.CENTER);
            label.setBorder(selected ? hover : normal);
            label.addMouseListener(new LabelMouseHandler(this, day, label, hover, selected, selected ? hover : normal));
            grid.add(label);
        }
        days.add(grid, BorderLayout.CENTER);
        // revalidate, pack and repaint resize the popup to the new grid, whose number of rows
        // depends on the month.
        days.revalidate();
        pack();
        repaint();
    }

    /** Sets the picked date and time into the box. */
    void fireDateChanged() {
        combo.setDate(tempCalendar.getTime());
    }

    void applyHours(boolean fire) {
        // Parses the chosen string, such as "07", into the hour; with fire false only tempCalendar
        // changes, and a hidden popup never writes to the box.
        tempCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) hours.getValue()));
        if (fire && isVisible()) {
            fireDateChanged();
        }
    }

    void applyMinutes(boolean fire) {
        tempCalendar.set(Calendar.MINUTE, Integer.parseInt((String) minutes.getValue()));
        if (fire && isVisible()) {
            fireDateChanged();
        }
    }

    protected void togglePopup() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        Date date = combo.getDate();
        // A box with no date opens on the current date and time; calendar then starts on the same
        // month as tempCalendar.
        tempCalendar.setTime(date == null ? new Date() : date);
        calendar.setTime(tempCalendar.getTime());
        // The spinners take the exact string items of their lists, looked up by the current hour
        // and minute.
        hours.setValue(numbers(24)[tempCalendar.get(Calendar.HOUR_OF_DAY)]);
        minutes.setValue(numbers(60)[tempCalendar.get(Calendar.MINUTE)]);
        rebuildCalendar();
        // Opens at the lower left corner of the box, just below it.
        show(combo, 0, combo.getHeight());
    }

    @Override
    public void hide() {
        // Hiding only changes visibility; the box keeps whatever date was last pushed to it.
        setVisible(false);
    }

    @Override
    public JList getList() {
        // The popup shows no list; this empty JList only satisfies the ComboPopup interface.
        return list;
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseListener;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        // No motion or key listener is offered to the combo's UI.
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    @Override
    public void uninstallingUI() {
    }
}

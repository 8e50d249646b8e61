/*
 * Shows the account statements window as a single internal frame that setActive creates on first
 * use and onDispose forgets. The toolbar holds the account selector, the date field and the < and
 * > buttons, and each one's listener is given this frame. All requests go through
 * requestStatements, which asks Lorritix.client for the statements of selectedAccounts around
 * statementDate in a StatementDirection and shows their text. It then moves statementDate to the
 * date of the last dated statement returned and writes it into the static textField. The field
 * handler, refresh and the button listeners therefore all read and update that shared date.
 */
package synevio;

import synevio.types.account.BusinessDate;
import synevio.types.account.StatementDirection;
import synevio.types.statements.StatementInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import zenvolio.fast.ChartContext;

/**
 * The account statements window: the statement of the selected accounts for a date, and the ones before and after it.
 */
public class ActionOwner extends ChartContext {
	private static final long serialVersionUID = 1L;
	private static ActionOwner instance;
	static JTextField textField;
	JScrollPane scrollPane;
	MonoTextArea textArea;
	Set<String> selectedAccounts = new LinkedHashSet<String>();
	SelectionChangeHandler accountSelector;
	private BusinessDate statementDate;

	/**
	 * With active true and no frame, a frame is built first, so the refresh below always has an
	 * instance; with active false and no frame, nothing happens.
	 */
	public static void setActive(boolean active) {
		if (active && instance == null) {
			instance = new ActionOwner();
		}
		if (instance != null) {
			instance.setFrameVisible(active);
		}
		if (active) {
			instance.refresh();
		}
	}

	ActionOwner() {
		super(AppConfig.desktop, "Statements");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frameSettings.size = new Dimension(640, 480);
		// The selector starts with the trading account and gets its own copy of the set, so
		// changes in the selector don't alter selectedAccounts directly.
		selectedAccounts.add(Lorritix.account);
		accountSelector = new SelectionChangeHandler(this, new LinkedHashSet<String>(selectedAccounts));
		// textField is static, so the field built here replaces the one that handleAction, refresh
		// and requestStatements read.
		textField = new JTextField(8);
		textField.setMaximumSize(new Dimension(90, 25));
		textField.addActionListener(new DelegatingActionListener2(this));
		JButton before = new JButton("<");
		before.addActionListener(new BeforeStatementListener(this));
		JButton after = new JButton(">");
		after.addActionListener(new AfterActionListener(this));
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(accountSelector.label);
		toolBar.add(accountSelector.accountList);
		toolBar.add(before);
		toolBar.add(textField);
		toolBar.add(after);
		textArea = new MonoTextArea(this);
		textArea.setEditable(false);
		scrollPane = new JScrollPane(textArea);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}

	// The statement for the date typed in the date field.
	void handleAction() {
		try {
			// The text must parse as yyyyMMdd (year, month, day as eight digits); SimpleDateFormat
			// is lenient by default, so out-of-range parts roll over instead of failing.
			statementDate = new BusinessDate(new SimpleDateFormat("yyyyMMdd").parse(textField.getText().trim()).getTime());
		} catch (ParseException e) {
			// On bad input, the field is set back to the last good date, or cleared, and no
			// request is sent.
			textField.setText(statementDate == null ? "" : statementDate.getAsYYYYMMDD());
			return;
		}
		requestStatements(StatementDirection.EXACT);
	}

	// The statement of the shown date again, or the latest one when no date is shown.
	public void refresh() {
		// An empty field drops the date, so the BEFORE request below, starting after today, brings
		// the latest statement.
		if (textField.getText().isEmpty()) {
			statementDate = null;
		}
		requestStatements(statementDate == null ? StatementDirection.BEFORE : StatementDirection.EXACT);
	}

	void requestStatements(StatementDirection direction) {
		BusinessDate date = statementDate;
		if (date == null) {
			// With no date, the starting point is one unit past the end of the current day, so a
			// BEFORE search still includes today.
			date = new BusinessDate(new BusinessDate().getEndOfDay() + 1);
		}
		// With no account selected, no server call is made: the text area is emptied and the field
		// keeps its date.
		List<StatementInfo> statements = selectedAccounts.isEmpty() ? Collections.<StatementInfo>emptyList()
				: Lorritix.client.getStatements(selectedAccounts, date, direction);
		StringBuilder text = new StringBuilder();
		for (StatementInfo statement : statements) {
			// statementDate ends up as the date of the last statement in the list that has one,
			// and later < or > requests start from it.
			if (statement.getStatementDate() != null) {
				statementDate = statement.getStatementDate();
			}
			if (statement.getStatementText() != null) {
				text.append(statement.getStatementText()).append('\n');
			}
		}
		textField.setText(statementDate == null ? "" : statementDate.getAsYYYYMMDD());
		textArea.setText(text.toString());
		// The scroll reset is queued on the event thread, so it runs after the current event has
		// finished.
		SwingUtilities.invokeLater(new ResetScrollPosition(this));
	}

	@Override
	public void onDispose() {
		accountSelector.dispose();
		// Clearing instance makes the next setActive(true) build a fresh frame with a new
		// selector.
		instance = null;
	}
}

/*
 * Provides a formula editor window: an editable input pane for formula source sits above a
 * read-only output pane, with a toolbar holding a group combo and action buttons. The static
 * currentInstance keeps one editor at a time; buildUi replaces it, and every pane write returns
 * early without it. Choosing a group loads that group's formulas from the client into the input
 * pane, and saving sends the whole input text back and redisplays what the server returns.
 * Starting a subscription registers an IndicatorRegistry, and printIndicatorValues lays its
 * indicator values out as padded columns in the output pane, where provisional rows are removed by
 * the next append.
 */
package synevio.formulaEditor;

import synevio.Lorritix;
import synevio.json.JSONUtils;
import synevio.AppConfig;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.alerts.ClientInd;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndSubscription;
import synevio.types.formula.FormulaAvailability;
import synevio.types.formula.FormulaDetails;
import synevio.types.formula.FormulaGroup;
import synevio.types.formula.FormulaPricingModel;
import synevio.types.formula.FormulaResult;
import synevio.types.trading.CurrencyCode;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInput;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import zenvolio.fast.ChartContext;
import zenvolio.gui.ImageToolBar;

import ui.MarginButton;

/**
 * The editor is a window containing two text panes and some buttons. <br>
 * The items which can be selected from the Group combo box are taken from
 * what the server has, and any String item that is selected has to be a fresh group name,
 * in which case a new FormulaGroup instance is created and added to the combo.
 * The user can type in a new FG name.
 */
public class FormulaToolbar extends ChartContext {
	static final org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(FormulaToolbar.class.getSimpleName());

	private static final long serialVersionUID = 1L;

	/**
	 * The single open editor, shared by all the static helpers; it is cleared by clearInstance and
	 * replaced whenever a new editor builds its UI.
	 */
	private static FormulaToolbar currentInstance;
	
	/** Red text style for output that is replaced by the next append */
	SimpleAttributeSet errorStyle;

	/**
	 * Parameters for this window; when it is null at build time it is taken from frameSettings, as
	 * after readExternal.
	 */
	protected FormulaParamsWindow model;

	JPanel inputPanel;
	JPanel outputPanel;

	FormulaTextPane outputPane;
	JScrollPane outputScroll;
	FormulaTextPane inputPane;
	JScrollPane inputScroll;
	JScrollPane auxScroll;
	JSplitPane splitPane;

	FormulaGroup selectedGroup;
	/**
	 * Non-null only while an indicator subscription is active; stopSubscription uses it as the
	 * flag and clears it after unsubscribing.
	 */
	Long strategyId;
	/**
	 * Holds the indicators map that printIndicatorValues reads while holding that map's lock.
	 */
	IndicatorRegistry indicatorListener;
	/** When the editor contents were set up */
	Date openedAt;
	/**
	 * Built in the static block after strings is filled, because its pattern comes from that
	 * array.
	 */
	static final SimpleDateFormat dateFormat;
	boolean initialized = false;
	/** Formula groups owned by the user, and the one that is selected */
	JComboBox<FormulaGroup> groupCombo;
	CurrencyCode currency;
	
	/**
	 * Counts printed non-provisional rows and headers; a header row is written whenever it is a
	 * multiple of 13.
	 */
	int refreshCount = 0;

	/**
	 * Any existing editor is disposed and cleared first, so each call builds and shows a new
	 * editor for the given model.
	 */
	public static void openEditor(final FormulaParamsWindow model) {
		if (currentInstance != null) {
			currentInstance.dispose();
			currentInstance = null;
		}
		if (currentInstance != null) {
			currentInstance.frameSettings = model;
			currentInstance.model = model;
			currentInstance.display();
			return;
		}
		currentInstance = new FormulaToolbar(model);
		currentInstance.display();
	}

	public FormulaToolbar() {
		// Uses the localized text of strings[20] as the window name.
		this(SynevioLocales.getText(strings[20]));
	}

	public FormulaToolbar(final String name) {
		this(new FormulaParamsWindow(name, true, true, true, true));
	}

	/**
	 * The desktop from AppConfig serves both as the parent passed to the superclass and as the
	 * owner.
	 */
	public FormulaToolbar(final FormulaParamsWindow model) {
		super(model, AppConfig.desktop);
		this.model = model;
		owner = AppConfig.desktop;
	}

	@Override
	public void buildUi() {
		// Enforces one editor: an earlier instance is disposed before this one takes its place.
		if (currentInstance != null) {
			currentInstance.dispose();
			currentInstance = null;
		}
		currentInstance = this;
		if (model == null) {
			model = (FormulaParamsWindow) frameSettings;
		}
		// Red text style that appendOutputText uses for replaceable output.
		errorStyle = new SimpleAttributeSet();
		StyleConstants.setForeground(errorStyle, Color.red);
		openedAt = new Date();

		setFrameIcon(ResourceLoader.loadIcon(strings[11]));
		getContentPane().setLayout(new BorderLayout());
	
		inputPanel = new JPanel();
		outputPanel = new JPanel();

		inputPanel.setLayout(new BorderLayout());

		inputPane = new FormulaTextPane(this);
		inputScroll = new JScrollPane(inputPane);

		inputPanel.add(inputScroll, strings[4]);
		inputPane.setEditable(true);

		final MarginButton saveButton = new MarginButton(SynevioLocales.getText(strings[10]));
		saveButton.addActionListener(new ToolbarActionListener(this));

		final MarginButton helpButton = new MarginButton(SynevioLocales.getText(strings[7]));
		helpButton.addActionListener(new EditorActionBListener(this));

		final MarginButton loadButton = new MarginButton(SynevioLocales.getText(strings[5]));
		loadButton.addActionListener(new EditorActionCListener(this));

		final MarginButton startButton = new MarginButton(SynevioLocales.getText(strings[2]));
		startButton.addActionListener(new EditorActionDListener(this));

		final MarginButton stopButton = new MarginButton(SynevioLocales.getText(strings[8]));
		stopButton.addActionListener(new EditorActionEListener(this));

		outputPanel = new JPanel();
		outputPanel.setLayout(new BorderLayout());

		outputPane = new FormulaTextPane(this);
		outputScroll = new JScrollPane(outputPane);
		outputPanel.add(outputScroll, strings[4]);
		outputPane.setEditable(false);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, inputPanel,
				outputPanel);
		// The input pane gets the top 200 pixels, and the output pane gets the rest.
		splitPane.setDividerLocation(200);
		final JToolBar controlsBar = new ImageToolBar(true);
		controlsBar.setFloatable(false);
		controlsBar.add(Box.createRigidArea(new Dimension(5, 0)));
		controlsBar.add(new JLabel(strings[9]));
		controlsBar.add(Box.createRigidArea(new Dimension(5, 0)));

		final String user = Lorritix.client.getUser();
		groupCombo = new JComboBox(); 
		final List<FormulaGroup> groups = Lorritix.client
				.formulaGroupsGetByAccessible(user).getFormulaGroups();
		// Lists only groups whose owner matches the current user, even though the client returns
		// every accessible group.
		for (FormulaGroup group : groups) {
			// only the groups owned by this user are offered
			if (group.owner.equals(user)) {
				groupCombo.addItem(group);
			}
		}
		// With no owned group, a private, free, zero-priced group named strings[6] plus the user
		// name is offered so a group is always selected.
		if (groupCombo.getItemCount() == 0) {
			final FormulaGroup group = new FormulaGroup(strings[6]
					+ user, user, FormulaAvailability.PRIVATE, true,
					BigDecimal.ZERO, FormulaPricingModel.FREE,
					new ArrayList<>(), new ArrayList<>());
			groupCombo.addItem(group);
		}

		// The listener is added only after the combo is filled, so adding the first item, which
		// selects it, does not trigger selectGroup.
		groupCombo.addItemListener(new EditorItemStateListener(this));
		groupCombo.setEditable(true);

		final int rigidSize = 30;
		controlsBar.add(groupCombo);
		controlsBar.add(Box.createRigidArea(new Dimension(rigidSize, 0)));
		controlsBar.add(saveButton);
		controlsBar.add(Box.createRigidArea(new Dimension(rigidSize, 0)));
		controlsBar.add(helpButton);
		controlsBar.add(Box.createRigidArea(new Dimension(rigidSize, 0)));
		controlsBar.add(stopButton);
		controlsBar.add(Box.createRigidArea(new Dimension(rigidSize, 0)));
		controlsBar.add(startButton);
		controlsBar.add(Box.createRigidArea(new Dimension(rigidSize, 0)));
		controlsBar.add(loadButton);
		controlsBar.add(Box.createRigidArea(new Dimension(rigidSize, 0)));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(controlsBar, strings[3]);
		getContentPane().add(splitPane, strings[4]);

		// Loads the formulas of the group selected in the combo into the input pane.
		selectGroup();

		currency = CurrencyCode.USD;
	}

	/**
	 * Stops any subscription and then makes the combo selection the current group; an editable
	 * combo yields a String when the user types a name, and that text is turned into a new group
	 * first.
	 */
	private void selectGroup() {
		stopSubscription();
		final Object selected = groupCombo.getSelectedItem();
		if (selected instanceof String) {
			String groupName = (String) selected;
			// rename
			groupCombo.removeItem(selected);
			final String user = Lorritix.client.getUser();
			// if the group name does not represent the username, append
			// it
			if (!groupName.endsWith(user)) {
				// For example, with user "ann" the name "test" becomes "testann", and "myann"
				// stays as it is.
				groupName += "" + user;
			}
			// The new group is private, free and zero-priced with empty lists, matching the
			// default group built in buildUi.
			final FormulaGroup group = new FormulaGroup(groupName, user,
					FormulaAvailability.PRIVATE, true, BigDecimal.ZERO,
					FormulaPricingModel.FREE, new ArrayList<>(),
					new ArrayList<>());
			groupCombo.addItem(group);
			groupCombo.setSelectedItem(group);
		}
		// The cast holds because any String selection was replaced just above.
		selectedGroup = (FormulaGroup) groupCombo.getSelectedItem();
		loadFormulas();
	}

	/**
	 * Stops any active subscription and clears the output, then subscribes to one indicator
	 * expression built from the selected group's name.
	 */
	private void startSubscription() {
		stopSubscription(); // Stop any currently running subscription
		setOutputText(""); //$NON-NLS-1$ // Clear out any stale results
		List<String> ein = new ArrayList<>();
		ein.add(strings[22]
				+ selectedGroup.groupName
				+ "" //$NON-NLS-1$
				+ strings[26]);
		final IndSubscription indicatorSubscription = new IndSubscription(
				strings[24], true, true, 100);
		// The strategy id is stored before subscribing so stopSubscription can later unsubscribe
		// it.
		strategyId = Lorritix.client.getStrategyId();
		indicatorListener = new IndicatorRegistry(this);
		// The client fills this list with the created subscriptions, which are then handed to the
		// listener.
		ArrayList<IndSubscription> tmpList = new ArrayList<IndSubscription>();
		final List<IndErrorReport> indicators = Lorritix.client.subscribeIndicators(strategyId,
				indicatorListener, ein, indicatorSubscription, null, tmpList);
		indicatorListener.addSubscriptions(tmpList);
		// A null result logs and shows a message, and it resets refreshCount so the next printed
		// values start with a header row.
		if (indicators == null) {
			logger.info(strings[23]);
			appendOutputText(strings[25], false);
			refreshCount = 0;
		}
	}

	private void stopSubscription() {
		if (strategyId != null) {
			Lorritix.client.unsubscribeIndicators(strategyId);
			strategyId = null;
			// The notice is appended without the replace flag, so it stays in the output pane.
			appendOutputText(strings[1], false);
		}
	}

	/**
	 * Sends the whole input pane text as the group's formulas; on success the returned formulas
	 * replace the input text, and on failure the error name and parse detail are shown.
	 */
	private void saveFormulas() {
		stopSubscription();
		final String source = getFormulaText();
		final FormulaResult result = Lorritix.client.formulasReplace(
				selectedGroup.groupName, Lorritix.client.getUser(), source, true, true);
		if (result.success()) {
			showFormulas(result.getFormulas());
			setOutputText(strings[15]);
		} else {
			setOutputText("" //$NON-NLS-1$
				+ strings[13]
				+ result.getError().name()
				+ strings[14]
				+ result.getParseErrorDetail() + "\n"); //$NON-NLS-1$
		}
	}

	/**
	 * Replaces the output with the help text from strings[0].
	 */
	private void showHelp() {
		stopSubscription();
		setOutputText(strings[0]);
	}

	private void loadFormulas() {
		stopSubscription();
		// Fetches the selected group's formulas; on failure only the parse error detail is shown,
		// and the input pane keeps its text.
		final FormulaResult result = Lorritix.client.formulasGetByGroup(selectedGroup.groupName);
		if (result.success()) {
			showFormulas(result.getFormulas());
			setOutputText(strings[12]);
		} else {
			setOutputText(result.getParseErrorDetail());
		}
	}

	/**
	 * Builds the input pane text from the group's using entries, then each formula's source code,
	 * name and pretty-printed JSON details, and replaces the input pane with the result.
	 */
	private void showFormulas(final List<FormulaDetails> formulas) {
		final StringBuilder allFormulas = new StringBuilder();
		for (String using : selectedGroup.using) {
			allFormulas.append(strings[19] + using);
			allFormulas.append(using);
			allFormulas.append(strings[17]);
		}
		if (selectedGroup.using.size() > 0) {
			allFormulas.append("\n");
		}
		for (String using : selectedGroup.using) {
			allFormulas.append(strings[19] + using);
			allFormulas.append(using);
			allFormulas.append(strings[17]);
		}
		if (selectedGroup.using.size() > 0) {
			allFormulas.append("\n");
		}
		for (FormulaDetails formula : formulas) {
			allFormulas.append(formula.sourceCode);
			allFormulas.append(strings[18]);
			allFormulas.append(strings[16] + formula.formulaName + "\n");
			// The source is emptied only after it has been appended, so the text already collected
			// keeps it.
			formula.emptySourceCode();
			allFormulas.append(JSONUtils.prettyPrint(formula.jsonDetails) + "\n");
		}
		final String substituted = allFormulas.toString();
		setFormulaText(substituted);
	}

	/**
	 * Collects every indicator value whose date is after min and at most max, and prints them as
	 * rows of padded columns, with one row per time stamp and provisional state.
	 */
	private void printIndicatorValues(long min, long max) {
		final List<IndEntry> entries = new ArrayList<>();
		final StringBuilder output = new StringBuilder();
		final List<ClientInd> indArray = new ArrayList<>();
		// The values are copied into a list under the map's lock, so the position of each
		// indicator in indArray is also its column number.
		synchronized (indicatorListener.indicators) {
			for (ClientInd ind : indicatorListener.indicators.values()) {
				indArray.add(ind);
			}
			for (int id = 0; id < indArray.size(); id++) {
				final ClientInd ind = indArray.get(id);
				if (ind == null) {
					continue;
				}
				// Walk back from the newest value until the lower bound is reached
				int index = ind.getLastIndex();
				// For example, with min 100 and max 200 and dates 250, 200, 150, 100 walking back,
				// 250 is skipped, 200 and 150 are kept, and 100 ends the loop.
				while (index >= ind.getBaseIndex()) {
					final long date = ind.getDate(index);
					if (date <= min) {
						break;
					}
					if (date <= max) {
						entries.add(new IndEntry(ind, id, ind.get(index), date, ind.getProvisional(index)));
					}
					--index;
				}
			}
		}
		// Entries were gathered newest first per indicator; they are reversed, then ordered by
		// IndEntry.comparator, so the row grouping below can rely on adjacent equal entries.
		Collections.reverse(entries);
		Collections.sort(entries, IndEntry.comparator);
		int n = 0;
		while (n < entries.size()) {
			// Print the header row whenever the counter is a multiple of 13
			if ((refreshCount % 13) == 0) {
				output.setLength(0);
				appendValue(strings[28], output);
				for (ClientInd indicator : indArray) {
					appendValue(indicator.getId(), output);
				}
				output.append("\n");
				appendOutputText(output.toString(), false);
				// For example, refreshCount 0 prints a header and becomes 1; after twelve
				// non-provisional rows it reaches 13 and the next row gets a header again.
				refreshCount++;
			}
			output.setLength(0);
			final IndEntry ie = entries.get(n);
			appendValue(Utils.formatTime(ie.date), output);
			// Provisional rows do not advance the counter, since the next append removes them.
			if (!ie.provisional) {
				refreshCount++;
			}
			// Column cursor; skipped columns are filled with strings[27] until it reaches the
			// entry's indicator index.
			int c = 0;
			while (n < entries.size()) {
				final IndEntry e2 = entries.get(n);
				if (e2.date != ie.date) {
					// Different time stamp
					break;
				}
				if (e2.provisional != ie.provisional) {
					// Provisional status not same
					break;
				}
				n++;
				for (; c < e2.indIndex; ++c) {
					appendValue(strings[27], output);
				}
				appendValue(e2.value, output);
				++c;
			}
			output.append("\n");
			// Provisional rows go in with the replace flag, so they show red and are removed by
			// the next append.
			appendOutputText(output.toString(), ie.provisional);
		}
	}

	private void appendValue(Object value, final StringBuilder output) {
		appendPadded(value, 13, output);
	}

	/**
	 * Appends the value and pads it with spaces to padSize; a value of padSize or more is cut to
	 * padSize minus 3 characters, and then strings[21] is added.
	 */
	private void appendPadded(Object value, int padSize, final StringBuilder output) {
		final int len = output.length();
		output.append(value.toString());
		final int vl = output.length() - len;
		if (vl >= padSize) {
			// This is bigger than pad so trim it to fit
			output.setLength(output.length() - (vl - padSize) - 3);
			output.append(strings[21]);
		} else {
			for (int n = 0; n < padSize - vl;) {
				output.append(' ');
				++n;
			}
		}
	}

	/**
	 * Inserts text at the end of the output pane; if the previous append was marked replaceable,
	 * that text from replaceStart to the end is removed first.
	 */
	public void appendOutputText(String name, boolean replace) {
		if (currentInstance == null) {
			return;
		}
		try {
			String value = name;
			Document doc = outputPane.getDocument();
			int insertionIndex = doc.getLength();
			// Drop the previously appended replaceable text
			if (pendingReplace) {
				doc.remove(replaceStart, insertionIndex - replaceStart);
				pendingReplace = false;
				insertionIndex = doc.getLength();
			}
			
			SimpleAttributeSet attrs = null;
			// Marks where this text starts so the next append can remove it; replaceable text uses
			// the red style.
			if (replace) {
				pendingReplace = true;
				replaceStart = doc.getLength();
				attrs = errorStyle;
			}
			doc.insertString(insertionIndex, value, attrs);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	} // appendOutputText()

	/**
	 * Clears the output pane and resets the replacement state before appending, so no stale
	 * replaceStart points past the end of the emptied document.
	 */
	public void setOutputText(String name) {
		if (currentInstance == null) {
			return;
		}
		// Clear the pane
		outputPane.setText("");
		// Reset the replacement state
		outputCount = 0;
		pendingReplace = false;
		replaceStart = 0;
		// Add the data as text that is not replaced later
		appendOutputText(name, false);
	} // setOutputText()
	
	/**
	 * Replaces the whole input pane with the given text.
	 */
	public void setFormulaText(String f) {
		if (currentInstance == null) {
			return;
		}
		inputPane.setText("");
		appendFormulaText(f, true);
	} // setFormulaText()

	/**
	 * Inserts the text, unstyled, at the end of the input pane.
	 */
	public void appendFormulaText(String f, boolean appendNewline) {
		try {
			if (currentInstance == null) {
				return;
			}
			String value = f;
			Document doc = inputPane.getDocument();
			int insertionIndex = doc.getLength();
			SimpleAttributeSet attrs = null;
			doc.insertString(insertionIndex, value, attrs);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	} // appendFormulaText()

	/**
	 * Returns the whole input pane text, which saveFormulas sends as the group's formulas.
	 */
	public String getFormulaText() {
		String results = inputPane.getText();
		return(results);
	} // getFormulaText()
	
	/** Whether the last appended output is replaced by the next append */
	boolean pendingReplace;
	/** Start of current replacement */
	int replaceStart;
	int outputCount;

	@Override
	public JMenuItem getMenuItem() {
		// Returns the shared menu item from AppConfig.
		return(AppConfig.formulaEditorItem);
	}

	@Override
	public void clearInstance() {
		currentInstance = null;
	}

	/**
	 * Stores the current window title in frameSettings after the superclass saves its state.
	 */
	@Override
	public void saveState() {
		super.saveState();
		frameSettings.title = getTitle();
	}

	/**
	 * After restoring the frame settings, it copies them into a new FormulaParamsWindow, uses that
	 * copy as both model and frameSettings, and shows the window.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		model = new FormulaParamsWindow();
		model.copyFrom(frameSettings);
		frameSettings = model;
		display();
	}

	
	/**
	 * Static package-level entry points give other classes in this package access to the private
	 * actions of a given editor.
	 */
	static void invokeStartSubscription(FormulaToolbar toolbar) {
		toolbar.startSubscription();
	}

	static void invokePrintIndicators(FormulaToolbar toolbar, long min, long max) {
		toolbar.printIndicatorValues(min, max);
	}

	static void invokeStopSubscription(FormulaToolbar toolbar) {
		toolbar.stopSubscription();
	}

	static void invokeSaveFormulas(FormulaToolbar toolbar) {
		toolbar.saveFormulas();
	}

	static void invokeLoadFormulas(FormulaToolbar toolbar) {
		toolbar.loadFormulas();
	}

	static void invokeShowHelp(FormulaToolbar toolbar) {
		toolbar.showHelp();
	}

	static void invokeSelectGroup(FormulaToolbar toolbar) {
		toolbar.selectGroup();
	}

	static FormulaToolbar getInstance() {
		return currentInstance;
	}

	/**
	 * Filled once by the static block; the indexes are used throughout for labels, layout
	 * constraints, icons and output text.
	 */
	private static final String[] strings;
	
	static {
		String[] pieces = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		// Each entry is built from the piece at the same index.
		String[] strArr = new String[30];
		for (int i = 0; i < strArr.length; i++) {
			char[] pieceChars = pieces[i].toCharArray();
			int i2 = 0;
			// XOR each char with a rolling five-value key; the first char is always processed
			while (i2 < pieceChars.length) {
				int key;
				// The key follows the character position modulo 5; for example, position 7 gives 7
				// % 5 = 2 and so uses 103.
				switch (i2 % 5) {
					case 0:
						key = 5;
						break;
					case 1:
						key = 119;
						break;
					case 2:
						key = 103;
						break;
					case 3:
						key = 33;
						break;
					default:
						key = 46;
						break;
				}
				pieceChars[i2] = (char) (pieceChars[i2] ^ key);
				i2++;
			}
			// Each result is interned before being stored.
			strArr[i] = new String(pieceChars).intern();
		}
		strings = strArr;
		dateFormat = new SimpleDateFormat(strings[29]);
	} // static

} // class

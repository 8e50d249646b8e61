/*
 * Runs a single open formula editor frame: the user types formula text in the upper pane and reads
 * results and indicator values in the lower, read-only pane. Package-level static helpers at the
 * end expose the private actions. Those actions load or replace formula groups and named user
 * settings through Lorritix.client, or subscribe the input text as indicators. Indicator updates
 * reach refreshIndicators, which formats them into fixed-width columns and appends them to the
 * output. The output keeps at most one provisional row at its end, and the next append replaces
 * that row.
 */
package synevio.formulaEditor;

import synevio.Lorritix;
import synevio.AppConfig;
import synevio.json.JSONUtils;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.account.GeneralSetting;
import synevio.types.alerts.ClientInd;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndSubscription;
import synevio.types.formula.FormulaDetails;
import synevio.types.formula.FormulaGroup;
import synevio.types.formula.FormulaResult;
import synevio.types.trading.CurrencyCode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInput;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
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

public class FormulaEditor extends ChartContext {
	static final org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager.getLogger(FormulaEditor.class.getSimpleName());
	private static final long serialVersionUID = 1L;

	/**
	 * The one open editor. buildUi and show dispose any earlier editor before replacing it, and
	 * clearInstance empties this field. The text setters do nothing while it is null.
	 */
	private static FormulaEditor instance;

	protected FormulaEditorWindow content;

	JPanel inputPanel;
	JPanel outputPanel;
	WrappingTextPane outputArea;
	int outputPos;
	/**
	 * While true, the output text from tailStart to the end is a provisional row that the next
	 * appendOutput call removes before it inserts.
	 */
	boolean tailPending;
	int tailStart;
	JScrollPane outputScroll;
	WrappingTextPane inputArea;
	JScrollPane inputScroll;
	JScrollPane spareScroll;
	JSplitPane splitPane;
	/**
	 * Holds the names of the formula groups owned by the current user, offered as choices in the
	 * open and save dialogs.
	 */
	List<String> groupNames;
	
	/**
	 * Kept in step with groupName. Opening a group turns ':' into ' ' for this name, and choosing
	 * a setting turns ' ' into ':' for groupName.
	 */
	String currentName;
	String groupName;
	/**
	 * Non-null only while a subscription is active. unsubscribeIndicators treats null as nothing
	 * to cancel.
	 */
	Long strategyId;
	IndicatorTracker indicatorListener;
	Date lastUpdated;
	final static SimpleDateFormat timeFormat;
	boolean changed = false;
	CurrencyCode currency;
	SimpleAttributeSet errorStyle;
	SimpleAttributeSet normalStyle;
	/**
	 * Counts the header lines and finalized rows printed, so the column header is repeated every
	 * 13 lines. A successful subscribe resets it.
	 */
	int lineCount = 0;
	/**
	 * When set, this static flag bypasses many of the instance, tail and null guards below.
	 */
	public static boolean skipChecks;
	private static final String[] strings;

	// The string table is stored XOR-encoded and decoded once on class load
	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		strings = decoded;
		// Must come after the table is filled, because the format pattern is taken from it.
		timeFormat = new SimpleDateFormat(strings[36]);
	}

	/**
	 * The key cycles every five characters and is picked by i % 5. For example, position 7 uses
	 * the third key, 12. XOR is its own inverse, so the same routine also encodes. Interning makes
	 * equal entries share one instance.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Replaces the whole input text. It is skipped when skipChecks is set or when no editor is
	 * registered.
	 */
	public void setInputText(String message){
		if(!FormulaEditor.skipChecks && FormulaEditor.getInstance() != null) {
			inputArea.setText("");
			this.appendInput(message, true);
		}
	}

	/**
	 * Carriage returns are stripped so that document offsets match the text the user sees. Any
	 * insert failure is printed and swallowed.
	 */
	public void appendInput(String message, boolean selectEnd){
		try {
			if (FormulaEditor.getInstance() == null)
				return;
			message = message.replace("\r", "");
			Document doc = inputArea.getDocument();
			int currentLength = doc.getLength();
		    doc.insertString(currentLength,message, null);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public String getInputText() {
		return inputArea.getText().replace("\r", "");
	}
	
	/**
	 * The tail state is reset together with the text. Otherwise a stale tailStart could point past
	 * the end of the emptied document on the next append.
	 */
	public void setOutputText(String message) {
		if (!FormulaEditor.skipChecks && FormulaEditor.getInstance() != null) {
			outputArea.setText("");
			outputPos = 0;
			tailPending = false;
			tailStart = 0;
			this.appendOutput(message, OutputStyle.FINALIZED);	
		}
	}
		
    /**
     * Style decides the attributes and the tail handling. FINALIZED and MESSAGE text is inserted
     * plain, HEADER gets the grey-background style, and PROVISIONAL is shown red and becomes the
     * new pending tail. For example, if the document is 120 characters long and a 40-character
     * provisional row is appended, tailStart becomes 120. The next append removes those 40
     * characters before inserting its own text.
     */
    public void appendOutput(String message, OutputStyle style) {
    	try {
    		if (FormulaEditor.getInstance() == null)
    			return;
    		message = message.replace("\r", "");
			Document doc = outputArea.getDocument();
			int currentLength = doc.getLength();
			// If the current tail is pending, remove it and set "currentLength" to the new length 
			if (tailPending && !FormulaEditor.skipChecks) {
				doc.remove(tailStart, currentLength - tailStart);
				tailPending = false;
				currentLength = doc.getLength();
			}
			SimpleAttributeSet set = null;
			if (style != OutputStyle.FINALIZED && !FormulaEditor.skipChecks) {
				// Set set to errorStyle if this text is the new pending tail
				if (style == OutputStyle.PROVISIONAL && !FormulaEditor.skipChecks) {
					tailPending = true;
					// Read after any earlier tail was removed, so the new tail starts at the
					// current end of the document.
					tailStart = doc.getLength();
					set = errorStyle;	
				}
				if (style == OutputStyle.HEADER)
					set = normalStyle;
			}
			doc.insertString(currentLength, message, set);
    	}
		catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void open() {
    	FormulaEditorWindow window = new FormulaEditorWindow();
    	show(window);
    }
	
    /**
     * Without skipChecks, any existing editor is disposed and the field cleared, so the editor !=
     * null branch is not reached and a new editor is built around the given window. With
     * skipChecks set, the stored instance is displayed again unchanged.
     */
    public static void show(FormulaEditorWindow window) {
		FormulaEditor editor = FormulaEditor.instance;
		if(!FormulaEditor.skipChecks)
		{
			if(editor != null)
				FormulaEditor.instance.dispose();
			FormulaEditor.instance = null;
			editor = FormulaEditor.instance;
		}
		if(!FormulaEditor.skipChecks)
		{
			if(editor != null)
			{
				FormulaEditor.instance.frameSettings = window;
				FormulaEditor.instance.content = window;
				if(!FormulaEditor.skipChecks)
				{
					FormulaEditor.instance.display();
					return;
				}
			}
			editor = new FormulaEditor(window);
		}
		FormulaEditor.instance = editor;
		FormulaEditor.instance.display();
    }
    
    public FormulaEditor() {
    	this(SynevioLocales.getText(strings[21]));
	}
    
    public FormulaEditor(String title) {
    	this(new FormulaEditorWindow(title, true, true, true, true));
    }
    
	/**
	 * Keeps the window both as content and, through the superclass, as the frame settings that
	 * readExternal and saveState work with.
	 */
	public FormulaEditor(FormulaEditorWindow w) {
		super(w, AppConfig.desktop);
		this.content = w;
		this.owner = AppConfig.desktop;
	}

	/**
	 * Registers this frame as the single instance, disposing any earlier one. It then builds the
	 * text styles, the two panes inside a vertical split and the toolbar, and loads the group
	 * names for the dialogs.
	 */
	@Override
	public void buildUi() {
		if(!FormulaEditor.skipChecks)
		{
			if(FormulaEditor.instance != null) {
				FormulaEditor.instance.dispose();
				FormulaEditor.instance = null;
			}
			FormulaEditor.instance = this;
		}
		if(!FormulaEditor.skipChecks)
		{
			// Falls back to the superclass frame settings when no window was passed in.
			if(FormulaEditor.getInstance().content == null)
				this.content = (FormulaEditorWindow)this.frameSettings;
			this.errorStyle = new SimpleAttributeSet();
			StyleConstants.setForeground(this.errorStyle, Color.red);
			this.normalStyle = new SimpleAttributeSet();
			StyleConstants.setForeground(this.normalStyle, java.awt.Color.black);
			StyleConstants.setBackground(this.normalStyle, java.awt.Color.lightGray);
		}
		this.lastUpdated = new Date();
		this.setFrameIcon(synevio.utils.ResourceLoader.loadIcon(strings[19]));
		this.getContentPane().setLayout(new BorderLayout());
		this.inputPanel = new JPanel(new BorderLayout());
		this.outputPanel = new JPanel(new BorderLayout());
		this.inputArea = new WrappingTextPane(this);
		this.inputScroll = new JScrollPane(this.inputArea);
		this.inputPanel.add(this.inputScroll, strings[16]);
		this.inputArea.setEditable(true);
		this.groupNames = new ArrayList<String>();
		this.groupName = "";
		// Each label is looked up through the locale table, and each listener is given this
		// editor.
		MarginButton open = new MarginButton(SynevioLocales.getText( strings[12]));
		open.addActionListener(new ApplyActionListener(this));
		MarginButton saveButton = new MarginButton(SynevioLocales.getText(strings[11]));
		saveButton.addActionListener(new CancelActionListener(this));
		MarginButton saveAs = new MarginButton(SynevioLocales.getText( strings[10]));
		saveAs.addActionListener(new ResetActionListener(this));
		MarginButton accounts = new MarginButton(SynevioLocales.getText( strings[18]));
		accounts.addActionListener(new EditorActionListenerD(this));
		MarginButton notice = new MarginButton(SynevioLocales.getText( strings[17]));
		notice.addActionListener(new EditorActionListenerE(this));
		MarginButton clearButton = new MarginButton(SynevioLocales.getText( strings[13]));
		clearButton.addActionListener(new EditorActionListenerF(this));
		MarginButton docButton = new MarginButton(SynevioLocales.getText( strings[9])); 
		docButton.addActionListener(new EditorActionListenerG(this));
		this.outputPanel = new JPanel(new BorderLayout());
		this.outputArea = new WrappingTextPane(this);
		JPanel reallyWide = new JPanel(new BorderLayout());
		reallyWide.add(this.outputArea);
		this.outputScroll = new JScrollPane(reallyWide);
		this.outputPanel.add(this.outputScroll, strings[16]);
		this.outputArea.setEditable(false);

		this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.inputPanel, this.outputPanel);
		splitPane.setDividerLocation(200);
		JToolBar toolBar = new ImageToolBar(true);
		toolBar.setFloatable(false);
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		
		int width = 0;
		String user = Lorritix.client.getUser();
		// Only non-null groups whose owner equals the logged-in user are offered.
		for(FormulaGroup group:Lorritix.client.formulaGroupsGetByAccessible(user).getFormulaGroups())
		  	if(group != null && group.owner.equals(user)) {
		  		this.groupNames.add(group.groupName);
		  	}
		// With no owned groups, one default name is built from a table entry plus the user name,
		// so the dialogs always have at least one choice.
		if(groupNames.size() == 0)
		{
			groupNames.add(strings[14] + user);
			groupName = "";
		}

		width = 30;
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(open);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(saveButton);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(docButton);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(clearButton);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(accounts);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(notice);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));
		toolBar.add(saveAs);
		toolBar.add(Box.createRigidArea(new Dimension(width, 0)));

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(toolBar, strings[15]);
		this.getContentPane().add(this.splitPane, strings[16]);
		this.currency = CurrencyCode.USD;
	}
	
	/**
	 * Cancels any earlier subscription first, so only one strategy is active at a time, and clears
	 * the output. The whole input is sent as a single rule text. The client fills ruleRefs, and
	 * those references are then handed to the new tracker. On success lineCount is reset so the
	 * first row gets a header. Otherwise the first error's text is shown.
	 */
	private void subscribeIndicators() {
		unsubscribeIndicators();
		this.setOutputText("");
		List<String> ruleTexts = new ArrayList<String>();
		ruleTexts.add(this.getInputText());
		IndSubscription s = new IndSubscription(strings[3], true, true, 100);
		this.strategyId = Lorritix.client.getStrategyId();
		List<IndSubscription> ruleRefs = new ArrayList<IndSubscription>();
		indicatorListener = new IndicatorTracker(this);
		List<?> errors = Lorritix.client.subscribeIndicators(strategyId, indicatorListener, ruleTexts, s, null, ruleRefs);
		indicatorListener.addSubscriptions(ruleRefs);
		if(errors == null && !FormulaEditor.skipChecks)
		{
			log.info(strings[2]);
			this.appendOutput(strings[1], OutputStyle.MESSAGE);
			lineCount = 0;
		}
		else
		{
			if(!FormulaEditor.skipChecks)
				log.info(errors.get(0));
			this.appendOutput(strings[0] + ((IndErrorReport)errors.get(0)).indText + "\n", OutputStyle.MESSAGE);
		}
	}
	
	/**
	 * Returns early when nothing is subscribed. Otherwise it cancels the subscription and clears
	 * strategyId, so a repeated call is a no-op.
	 */
	private void unsubscribeIndicators() {
		if(!FormulaEditor.skipChecks) {
			if(this.strategyId == null)
				return;
			Lorritix.client.unsubscribeIndicators(strategyId);
			strategyId = null;
		}
		this.appendOutput(strings[7], OutputStyle.MESSAGE);
	}

	private void saveAs() {
		this.unsubscribeIndicators();
		this.saveSettingsAs();
	}
    
	private void save() {
		this.unsubscribeIndicators();
		this.saveFormulaFile();
	}
	
	/**
	 * Stores the entire input text as a user field under the fixed setting key and the current
	 * name.
	 */
	private void saveUserSetting() {
		String value = getInputText();
		GeneralSetting setting = new GeneralSetting(strings[8], currentName, value);
		Lorritix.client.setUserCustomField(setting);
	}
	
	private void showNotice() {
		this.unsubscribeIndicators();
		setOutputText(strings[20]);
	}
	
    /**
     * On success the group's text is placed in the input pane first, then the output is replaced
     * with a status message. On failure only the parse detail is shown.
     */
    private void loadFormulas() {
		unsubscribeIndicators();
		FormulaResult r = Lorritix.client.formulasGetByGroup(groupName);
		if(!r.success() || FormulaEditor.skipChecks) {
			this.setOutputText(r.getParseErrorDetail());
		}
		else
		{
			this.appendFormulas(r.getFormulaGroup(), r.getFormulas());
			this.setOutputText(strings[33]);
		}
    }
    
    /**
     * Builds the editor text: one line for each `using` entry wrapped in table strings, then a
     * blank line if there were any. After that, for each formula, comes its source, separators,
     * name and pretty-printed JSON details. The source must be copied before emptySourceCode is
     * called.
     */
    private void appendFormulas(FormulaGroup group, List<FormulaDetails> formulas) {
    	StringBuilder builder = new StringBuilder();
    	if(group != null) {
    		for(String use : group.using) {
    			builder.append(strings[32]);
    			builder.append(use);
    			builder.append(strings[31]);
    		}
    		if(group.using.size() > 0)
    			builder.append("\n");
    	}
    	for(FormulaDetails formula : formulas)
    	{
    		builder.append(formula.sourceCode);
    		builder.append(strings[29]);
    		builder.append(strings[30]);
    		builder.append(formula.formulaName);
    		builder.append("\n");
    		formula.emptySourceCode();
    		builder.append(JSONUtils.prettyPrint(formula.jsonDetails));
    		builder.append("\n");
    	}
    	String result = builder.toString();
		this.setInputText(result);
    }
    
    /**
     * Turns the indicator values with times in (start, end] into text rows. There is one column
     * per indicator, in the order the map returns them. Column width is max(13, id length + 3),
     * plus 3 when lag is non-zero. For example, a 5-character id with lag 2 gives 13 + 3 = 16.
     */
    private void refreshIndicators(long start, long end) {
    	List<IndicatorRow> rows = new ArrayList<IndicatorRow>();
    	StringBuilder builder = new StringBuilder();
    	List<ClientInd> inds = new ArrayList<ClientInd>();
    	List<Integer> widths = new ArrayList<Integer>();
    	// The map is locked only while the values are copied out. Formatting then works on the
    	// copies.
    	synchronized(indicatorListener.indicators) {
    		for(ClientInd ind:indicatorListener.indicators.values()) {
    			inds.add(ind);
    			int width = Math.max(13, ind.getId().length() + 3)
    					+ (ind.getLag() == 0 ? 0 : 3);
    			widths.add(width);
    		}
    		// Collect each indicator's values that lie after start and not after end
    		for(int column = 0; column < inds.size(); column++) {
    			int firstRow = rows.size();
    			ClientInd ind = inds.get(column);
    			if(ind == null)
    				continue;
    			// Walks each indicator from newest to oldest. It stops at the first time at or
    			// before start, and skips times after end without stopping.
    			for(int index = ind.getLastIndex(); index >= ind.getBaseIndex(); index--) {
    				long time = ind.getDate(index);
    				if(time <= start)
    					break;
    				if(time <= end)
    					rows.add(new IndicatorRow(ind, column, ind.get(index), time, 0, ind.getProvisional(index)));
    			}
    			// Number repeated entries with the same time and state, so each goes on its own line
    			for(int k = rows.size() - 1; k - 1 >= firstRow; k--) {
    				IndicatorRow older = rows.get(k);
    				IndicatorRow newer = rows.get(k - 1);
    				if(older.time == newer.time && older.provisional == newer.provisional)
    					newer.rank = older.rank + 1;
    			}
    		}
    	}
        // Reversing first puts rows oldest-first. Collections.sort is stable, so rows that compare
        // equal under ORDER keep that order.
        Collections.reverse(rows);
        Collections.sort(rows, IndicatorRow.ORDER);
    	int i = 0;
    	int indCount = inds.size();
    	while(i < rows.size()) {
    		// A header is printed whenever lineCount is a multiple of 13. The header itself counts
    		// as a line, and provisional rows do not.
    		if(lineCount % 13 == 0) {
    			builder.setLength(0);
    			appendCell(strings[25], 0, 20, builder);
    			for(int j = 0; j < indCount; j++)
    				appendCell(inds.get(j).getId(), 0, widths.get(j), builder);
    			builder.append("\n");
    			appendOutput(builder.toString(), OutputStyle.HEADER);
    			lineCount++;
    		}
    		builder.setLength(0);
    		IndicatorRow first = rows.get(i);
    		appendCell(Utils.formatDateTime3(first.time, 
    				null).substring(5), 0, 20, builder);
    		boolean provisional = first.provisional;
    		if(!provisional)
    			lineCount++;
    		int col = 0;
    		// Put all entries with the same time, rank and state on the current line
    		while(i < rows.size()) {
    			IndicatorRow row = rows.get(i);
    			if(row.time != first.time || row.rank != first.rank || row.provisional != provisional)
    				break;
    			i++;
    			// Fill the columns before this entry
    			while(col < row.column) {
    				ClientInd current = inds.get(col);
    				if(row.provisional && current.getProvisionalTime() != -876542310L)
    					appendCell(current.get(current.getLastIndex()), 0, widths.get(col), builder);
    				else
    					appendCell(strings[26], 0, widths.get(col), builder);
    				col++;
    			}
    			appendCell(row.value + (row.provisional ? "" : ""), 
    					row.indicator.getLag(), widths.get(col), builder);
    			col++;
    		}
    		// Fill the remaining columns
    		while(col < indCount) {
    			ClientInd current = inds.get(col);
    			if(current.getProvisionalTime() == -876542310L)
    				appendCell(strings[26], 0, widths.get(col), builder);
    			else
    				appendCell(current.get(current.getLastIndex()), 0, widths.get(col), builder);
    			col++;
    		}
    		builder.append("\n");
    		// A provisional line becomes the pending tail, so the next line written replaces it on
    		// screen.
    		appendOutput(builder.toString(), (provisional
    				? OutputStyle.PROVISIONAL : OutputStyle.FINALIZED));
    	}
    }

	/**
	 * A positive lag is written in front of the value within the same cell.
	 */
	private void appendCell(Object value, int lag, int width, StringBuilder builder) {
		if(!FormulaEditor.skipChecks)
		{
			if(lag <= 0) {
				this.appendPadded(value, width, builder);
			} else
				appendPadded(lag + "" + value, width, builder);
		}
		else
			this.appendPadded(value, width, builder);
	}
    
    /**
     * Pads the value with spaces up to width. A value at least width long is cut to width - 3
     * characters and a table suffix is added. For example, with width 13, a 15-character value
     * keeps 10 characters, and a 13-character one is cut as well.
     */
    private void appendPadded(Object value, int width, StringBuilder builder) {
    	int i = builder.length();
    	builder.append(value.toString());
    	int len = builder.length() - i;
    	if(len >= width){
    		builder.setLength(builder.length() - (len - width) - 3);
    		builder.append(strings[6]);
    	}
    	for(; len < width; len++)
    		builder.append(' ');
    }
    
	@Override
	public JMenuItem getMenuItem() {
		return AppConfig.formulaEditorItem;
	}

	@Override
	public void clearInstance() {
		FormulaEditor.instance = null;
	}

	/**
	 * Adds the current title to the saved frame settings.
	 */
	@Override
	public void saveState() {
		super.saveState();
		frameSettings.title = this.getTitle();
	}
    
	/**
	 * Rebuilds the content window as a copy of the restored settings and points frameSettings at
	 * it, so both fields share one object before display.
	 */
	@Override
	public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
	{
		super.readExternal(objectinput);
		this.content = new FormulaEditorWindow();
		this.content.copyFrom(frameSettings);
		this.frameSettings = this.content;
		display();
	}
	
	/**
	 * A null choice leaves the group, title and input unchanged. The chosen or null name is
	 * returned either way.
	 */
	private String openFormulaFile() {
		String groupName = FormulaDialog.show(null, null, groupNames, 
				strings[35], strings[28], this.groupName, FormulaDialogMode.OPEN);
		if(!FormulaEditor.skipChecks && groupName != null)
		{
			this.groupName = groupName;
			this.currentName = this.groupName.replace(':', ' ');
			this.refreshTitle();
			loadFormulas();
		}
		return groupName;
	}
	
	/**
	 * On a non-null choice it records the group and writes the input text to it.
	 */
	private String saveFormulaFile() {
		String groupName = FormulaDialog.show(null, null, groupNames, 
				strings[27], strings[28], this.groupName, FormulaDialogMode.SAVE);
		if(!FormulaEditor.skipChecks && groupName != null)
		{
			this.groupName = groupName;
			this.saveFormulas();
		}
		return groupName;
	}
	
	/**
	 * Cancels the subscription, then replaces the group's formulas with the whole input text. A
	 * failure shows the error name and the parse detail.
	 */
	private void saveFormulas() {
		String inputText;
		FormulaResult r;
		unsubscribeIndicators();
		inputText = this.getInputText();	
		r = Lorritix.client.formulasReplace(groupName, Lorritix.client.getUser(), inputText, true, true);
		if(!r.success() || FormulaEditor.skipChecks) {
			this.setOutputText(strings[0] + r.getError().name() + strings[4]
						+ r.getParseErrorDetail() + "\n");
		}
		else
			this.setOutputText(strings[5]);
	}
    
    /**
     * Saves under the chosen name and keeps groupName in step by turning spaces into colons.
     */
    private String saveSettingsAs() {
		String settingName = ListDialog.show(null, null, strings[24], 
				strings[23], currentName, FormulaDialogMode.SAVE);
		if(!FormulaEditor.skipChecks && settingName != null) {
			this.currentName = settingName;
			this.groupName = this.currentName.replace(' ', ':');
			this.refreshTitle();
			saveUserSetting();
		}
		return settingName;
    }
    
    private String openSettings() {
		String settingName = ListDialog.show(null, null, strings[22], 
				strings[23], currentName, FormulaDialogMode.OPEN);
		if(!FormulaEditor.skipChecks && settingName != null) {
			this.currentName = settingName;
			this.groupName = this.currentName.replace(' ', ':');
			this.refreshTitle();
			this.loadSettings(settingName);
		}
		return settingName;
    }
    
    private void refreshTitle() {
		this.setTitle(strings[34] + this.currentName);
    }
    
    /**
     * Puts the first stored value into the input pane. It returns early when no setting exists and
     * skipChecks is off. A null value leaves the input unchanged.
     */
    private void loadSettings(String currentName) {
    	this.currentName = currentName;
    	this.refreshTitle();
		String variable = strings[8];
		GeneralSetting setting = Lorritix.client.getUserCustomField(variable, currentName);
		if(!FormulaEditor.skipChecks && setting == null)
			return;
		String value = setting.getValue(0);
		if (value != null)
			this.setInputText(value);
    }
	
	static FormulaEditor getInstance() {
		return FormulaEditor.instance;
	}

	/**
	 * These package-level helpers give other classes in the package access to the private actions.
	 * refreshRange passes through a window whose start is exclusive and whose end is inclusive.
	 */
	static void refreshRange(FormulaEditor formulaEditor, long start, long end) {

		formulaEditor.refreshIndicators(start, end);
	}

	static void subscribeFor(FormulaEditor formulaEditor) {

		formulaEditor.subscribeIndicators();
	}

	static void unsubscribeFor(FormulaEditor formulaEditor) {

		formulaEditor.unsubscribeIndicators();

	}

	static void saveAsFor(FormulaEditor formulaEditor) {

		formulaEditor.saveAs();
	}

	static void saveFor(FormulaEditor formulaEditor) {

		formulaEditor.save();
	}

	static String openSettingsFor(FormulaEditor formulaEditor) {

		return formulaEditor.openSettings();
	}

	static String openFileFor(FormulaEditor formulaEditor) {

		return formulaEditor.openFormulaFile();
	}

	static void showNoticeFor(FormulaEditor formulaEditor) {

		formulaEditor.showNotice();
	}
    
}

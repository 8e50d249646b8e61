/*
 * Builds and drives a tabbed settings dialog whose controls mirror fields of the shared
 * AppContext2 settings object. showDialog closes any dialog held in the static currentInstance,
 * constructs a new one and selects a tab. buildUi creates the tabs, the OK/Cancel/Apply buttons
 * and their listeners, then showWindow sizes the frame, calls loadSettings to copy stored values
 * into the controls, and displays it. applySettings copies control states back, or, while
 * savedEmailTwo is set, runs only changePassword. loadingSettings is raised during loadSettings so
 * playLocaleSound stays silent, and visible texts and keys come from a static string table decoded
 * once at class load.
 */
package synevio;

import synevio.types.Parsing;
import synevio.SynevioLocales;
import synevio.types.account.ChangePasswordInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import zenvolio.fast.ParamsWindow;
import ui.MarginButton;

public class ControlPanel extends zenvolio.fast.ChartContext {

	private static final long serialVersionUID = 3830512374000822865L;

	/**
	 * Dialog that showDialog closes before opening a new one; buildUi sets it to the instance
	 * being built and onDispose clears it.
	 */
	protected static ControlPanel currentInstance;

	JTabbedPane tabs;

	JPanel buttonPanel;
	JPanel generalPanel;
	/**
	 * Holds the locale, font family and font size choices; applyFont, applyLocale, saveLocale and
	 * applySettings all read or write through it.
	 */
	FontSettingsPanel fontPanel;
	JPanel accountPanel;

	JCheckBox showTips;
	JCheckBox rememberLogin;
	/**
	 * Its state gates signatureCheck: updateSignatureControls enables that box only when this one
	 * and signatureField are both selected.
	 */
	LinkedCheckBox keepSignedIn;
	JRadioButton languageOptionOne;
	JRadioButton languageOptionTwo;
	JRadioButton languageOptionThree;
	JCheckBox notifyByEmail;
	JCheckBox enableSound;
	JCheckBox soundOnStart;

	JRadioButton soundOptionOne;
	JRadioButton soundOptionTwo;
	JRadioButton soundOptionThree;
	ButtonGroup soundGroup;
	ButtonGroup languageGroup;

	JPasswordField oldPasswordField;
	JPasswordField newPasswordField;
	JPasswordField confirmPasswordField;

	JLabel oldPasswordLabel;
	JLabel newPasswordLabel;
	JLabel confirmPasswordLabel;

	JTextArea statusArea;
	JTextField emailOneField;
	JTextField emailTwoField;
	JLabel emailOneLabel;
	JLabel emailTwoLabel;

	ToggleCheckBox toggleCheck;
	JCheckBox enableFontChoice;
	ToggleCheckBox2 enableFontSize;
	/**
	 * Despite its name, populateEmailCombos fills this editable combo with the two email field
	 * texts, and its editor text is stored as alertAddress.
	 */
	JComboBox<String> fontNameCombo;
	JLabel fontNameLabel;
	/**
	 * Lists the translated locale names; its selected index picks the entry of localeCodes that
	 * becomes alertSound.
	 */
	JComboBox<String> fontSizeCombo;
	JLabel fontSizeLabel;
	JCheckBox useBoldCheck;
	JSlider sizeSlider;

	MarginButton okButton;
	MarginButton cancelButton;
	MarginButton applyButton;

	// Suppresses sound previews while the controls are being filled from the settings.
	boolean loadingSettings = false;

	/**
	 * When savedEmailTwo is true, applySettings does nothing but changePassword, which clears the
	 * flag again after a successful change.
	 */
	boolean savedEmailOne = false, savedEmailTwo = false;
	boolean dirty = true;

	/**
	 * Kept sorted ascending by loadSliderValues; each slider position is an index into this array.
	 */
	double sliderValues[];

	/**
	 * Both flags are reset in buildUi and recomputed by applySettings against the font and locale
	 * captured when the dialog was built.
	 */
	public boolean fontChanged;
	public boolean localeChanged;

	/**
	 * Snapshot of the stored font family, size and locale taken in buildUi; applyLocale restores
	 * these into fontPanel and applySettings compares against them.
	 */
	public String fontName;
	public int fontSize;
	public Locale currentLocale;

	/**
	 * Fallback tab title for selectTab when it gets a null name; buildUi saves it on entry and
	 * restores it on exit, so any change made to it while the tabs are being added is discarded.
	 */
	public static String lastTitle;

	/**
	 * Indexes line up with localeNames and with the items of fontSizeCombo and signatureCombo; a
	 * code plus stringTable[2] forms a sound resource name.
	 */
	public static String localeCodes[];

	/**
	 * Filled lazily by getLocaleNames and then shared by every instance.
	 */
	public static String localeNames[];
	protected static Icon tabIcon;
	JCheckBox showHiddenCheck;

	JLabel signatureLabel;
	OwnerCheckBox signatureField;
	JComboBox<String> signatureCombo;
	JLabel signatureComboLabel;
	JCheckBox signatureCheck;
	JCheckBox enableSignature;

	JComboBox<String> signatureEditor;
	JLabel signatureEditorLabel;
	AccountComboBox signaturePanelEditor;

	/**
	 * Holds 59 decoded entries; the highest index used in this class is 58, so removing or
	 * reordering entries would shift every lookup that follows.
	 */
	private static final String[] stringTable;

	static {
		// Runs once per class load; localeNames is left null so the first getLocaleNames call
		// builds it, and the single tabIcon is shared by every tab of every instance.
		stringTable = decodeAll(new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" });
		lastTitle = "";
		localeCodes = decodeAll(new String[] { "", "", "", "", "", "", "" });
		localeNames = null;
		tabIcon = new zenvolio.fast.TabIcon();
	}

	/**
	 * Returns a new array of the same length with each entry passed through decode; an empty input
	 * yields an empty array.
	 */
	private static String[] decodeAll(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		return decoded;
	}

	// Reverses the XOR encoding of the string table, cycling over five mask values.
	private static String decode(String encoded) {
		// The mask depends only on the character position: index 7 gives 7 % 5 = 2 and so mask 75,
		// while positions 0, 5 and 10 all share mask 87. Because XOR is its own inverse, running a
		// string through twice returns it unchanged.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 87;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 44;
				break;
			default:
				mask = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Uses the same first lookup argument, stringTable[8], that buildUi uses for every tab title,
	 * which is what lets selectTab match a localized name against tab titles.
	 */
	public static String localize(String str) {
		return SynevioLocales.getText2(stringTable[8], str);
	}

	/**
	 * A PropertyVetoException from closing the old dialog is only printed; the replacement is
	 * still created. selectTab reads tabs, so this relies on the tabs existing once the
	 * constructor returns.
	 */
	public static void showDialog(String tabName) {

		if (currentInstance != null) {
			try {
				currentInstance.setClosed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
		}

		// Cleared before construction so that, if the constructor throws, the field does not keep
		// pointing at the dialog just closed.
		currentInstance = null;
		currentInstance = new ControlPanel(SynevioLocales.getText(stringTable[3]));
		currentInstance.selectTab(tabName);
		currentInstance.setVisible(true);
	}

	public ControlPanel() {
		this("");
	}

	public ControlPanel(String f) {
		super(new ParamsWindow(f), null);
	}

	/**
	 * Translates each locale code once and caches the result statically, so both locale combos and
	 * selectItemByText see the same array with indexes matching localeCodes.
	 */
	public String[] getLocaleNames() {
		if (localeNames == null) {
			localeNames = new String[localeCodes.length];
			int index = 0;
			while (index < localeCodes.length) {
				localeNames[index] = SynevioLocales.getText2(stringTable[0],
						localeCodes[index]);
				index++;
			}
		}
		return localeNames;
	}

	@Override
	public void addNotify() {

		super.addNotify();

	}

	@Override
	public void buildUi() {
		// Saved here and restored at the end, undoing any title change triggered while tabs are
		// added below.
		String savedTitle = lastTitle;

		// Registers this dialog so a later showDialog call can close it.
		currentInstance = this;
		// Captures the stored font and locale before any control can change them, for later
		// comparison in applySettings and reversion in applyLocale.
		fontChanged = false;
		localeChanged = false;
		fontName = zenvolio.fast.AppContext2.getInstance().fontFamily;
		fontSize = zenvolio.fast.AppContext2.getInstance().fontSize;
		currentLocale = zenvolio.fast.AppContext2.getInstance().getLocale();
		setFrameIcon(synevio.utils.ResourceLoader.loadIcon(stringTable[35]));
		// Closing the frame disposes it, which leads to onDispose clearing currentInstance.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		setResizable(true);

		tabs = new JTabbedPane();
		// Both listeners are attached before any tab is added, so they also receive the selection
		// change fired when the first tab goes in.
		tabs.addChangeListener(new PanelChangeListener(this));

		// This local is reused later for the account panel's layout.
		GroupLayout gl_generalPanel;

		tabs.addChangeListener(new TabTitleListener(this));

		showTips = new JCheckBox(SynevioLocales.getText(stringTable[24]));
		rememberLogin = new JCheckBox(SynevioLocales.getText(stringTable[42]));
		showHiddenCheck = new JCheckBox(SynevioLocales.getText(stringTable[19]));

		languageOptionOne = new JRadioButton(SynevioLocales.getText(stringTable[16]));
		languageOptionTwo = new JRadioButton(SynevioLocales.getText(stringTable[38]));
		languageOptionThree = new JRadioButton(SynevioLocales.getText(stringTable[28]));

		// Grouping makes the three language buttons mutually exclusive.
		languageGroup = new ButtonGroup();
		languageGroup.add(languageOptionOne);
		languageGroup.add(languageOptionTwo);
		languageGroup.add(languageOptionThree);

		generalPanel = new JPanel();
		gl_generalPanel = new GroupLayout(generalPanel);
		generalPanel.setLayout(gl_generalPanel);
		gl_generalPanel.setAutoCreateContainerGaps(false);
		gl_generalPanel.setAutoCreateGaps(false);
		// A single leading parallel group stacks all controls in one left-aligned column; the
		// vertical sequence puts unrelated gaps between them.
		gl_generalPanel.setHorizontalGroup(gl_generalPanel.createParallelGroup(Alignment.LEADING)
				.addComponent(showTips).addComponent(rememberLogin).addComponent(showHiddenCheck)
				.addComponent(languageOptionOne).addComponent(languageOptionTwo)
				.addComponent(languageOptionThree));
		gl_generalPanel.setVerticalGroup(gl_generalPanel.createSequentialGroup().addContainerGap().addComponent(showTips)

				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(rememberLogin)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(showHiddenCheck)

				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(languageOptionOne)

				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(languageOptionTwo)

				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(languageOptionThree)
				.addPreferredGap(ComponentPlacement.UNRELATED).addContainerGap());

		// Every tab title is produced through the same lookup as localize, so selectTab can find
		// tabs by name.
		tabs.addTab(SynevioLocales.getText2(stringTable[8], stringTable[44]), tabIcon,
				generalPanel);

		fontPanel = new FontSettingsPanel(this);
		tabs.addTab(SynevioLocales.getText2(stringTable[8], stringTable[46]),
				tabIcon, fontPanel);

		// Passing null makes this container inherit its forward and backward traversal keys from
		// its ancestors instead of defining its own.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

		accountPanel = new JPanel();

		enableSound = new JCheckBox(SynevioLocales.getText(stringTable[31]));

		notifyByEmail = new JCheckBox(SynevioLocales.getText(stringTable[37]));
		// Listeners on enableSound and soundOnStart are attached once here; loadSettings later
		// sets their states.
		enableSound.addActionListener(new CheckboxEnabledListener(this));

		soundOnStart = new JCheckBox(SynevioLocales.getText(stringTable[26]));
		soundOnStart.addActionListener(new CheckBoxToggleListener(this));

		soundOptionOne = new JRadioButton(SynevioLocales.getText(stringTable[9]));
		soundOptionTwo = new JRadioButton(SynevioLocales.getText(stringTable[18]));
		soundOptionThree = new JRadioButton(SynevioLocales.getText(stringTable[39]));

		// The group only enforces exclusivity; the order buttons are added has no effect on layout
		// or selection.
		soundGroup = new ButtonGroup();
		soundGroup.add(soundOptionThree);
		soundGroup.add(soundOptionTwo);
		soundGroup.add(soundOptionOne);

		gl_generalPanel = new GroupLayout(accountPanel);
		accountPanel.setLayout(gl_generalPanel);
		gl_generalPanel.setAutoCreateContainerGaps(false);
		gl_generalPanel.setAutoCreateGaps(false);
		gl_generalPanel.setHorizontalGroup(gl_generalPanel.createParallelGroup(Alignment.LEADING)
				.addComponent(notifyByEmail).addComponent(enableSound)
				.addComponent(soundOnStart).addComponent(soundOptionThree)
				.addComponent(soundOptionTwo).addComponent(soundOptionOne));
		// Vertical order, not the order in the parallel group above, decides that soundOptionOne
		// is shown first.
		gl_generalPanel.setVerticalGroup(gl_generalPanel.createSequentialGroup().addContainerGap().addComponent(notifyByEmail)

				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(enableSound)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(soundOnStart)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(soundOptionOne)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(soundOptionTwo)
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(soundOptionThree)

				.addContainerGap());

		tabs.addTab(SynevioLocales.getText2(stringTable[8], stringTable[11]),
				tabIcon, accountPanel);

		emailOneField = new JTextField();
		emailOneLabel = new JLabel(SynevioLocales.getText(stringTable[23]));
		emailOneLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

		// Each email field gets its own key listener, one instance per field bound to this dialog.
		emailOneField.addKeyListener(new TabFocusKeyListener(this));

		emailTwoField = new JTextField();
		emailTwoLabel = new JLabel(SynevioLocales.getText(stringTable[15]));
		emailTwoLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

		emailTwoField.addKeyListener(new TabKeyListener2(this));
		// This local hides the generalPanel field, which keeps pointing at the first tab's panel;
		// this panel holds the email fields.
		JPanel generalPanel = new JPanel();
		GroupLayout gl_generalPanel_1 = new GroupLayout(generalPanel);
		generalPanel.setLayout(gl_generalPanel_1);
		gl_generalPanel_1.setAutoCreateContainerGaps(false);
		gl_generalPanel_1.setAutoCreateGaps(false);

		// Labels form a right-aligned column and fields a left-aligned one, with each label
		// sharing a baseline with its field in the vertical group.
		gl_generalPanel_1.setHorizontalGroup(gl_generalPanel_1.createSequentialGroup().addContainerGap()
				.addGroup(
						gl_generalPanel_1.createParallelGroup(Alignment.TRAILING).addComponent(emailOneLabel)
								.addComponent(emailTwoLabel))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_generalPanel_1.createParallelGroup(Alignment.LEADING).addComponent(emailOneField)
						.addComponent(emailTwoField))
				.addContainerGap());
		gl_generalPanel_1.setVerticalGroup(gl_generalPanel_1.createSequentialGroup().addContainerGap()
				.addGroup(gl_generalPanel_1.createParallelGroup(Alignment.BASELINE)
						.addComponent(emailOneLabel).addComponent(emailOneField))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_generalPanel_1.createParallelGroup(Alignment.BASELINE)
						.addComponent(emailTwoLabel).addComponent(emailTwoField))
				.addContainerGap());
		tabs.addTab(
				SynevioLocales.getText2(stringTable[8], stringTable[22]),
				tabIcon, generalPanel);

		toggleCheck = new ToggleCheckBox(this, SynevioLocales.getText(stringTable[49]));
		enableFontChoice = new JCheckBox(SynevioLocales.getText(stringTable[30]));
		enableFontChoice.addActionListener(new ActionTrigger(this));

		enableFontSize = new ToggleCheckBox2(this, SynevioLocales.getText(stringTable[52]));
		enableFontSize.addActionListener(new ToggleListener(this));

		fontNameCombo = new JComboBox<>();
		// Editable so the user can type an address not in the list; applySettings reads the
		// editor's text, not the selected item.
		fontNameCombo.setEditable(true);
		// At this point signatureEditor is still null, so populateEmailCombos fills only
		// fontNameCombo and returns at its signatureEditor check.
		populateEmailCombos();

		fontNameLabel = new JLabel(SynevioLocales.getText(stringTable[29]));

		// Items come from getLocaleNames, so the selected index can be used directly on
		// localeCodes.
		fontSizeCombo = new CachedWidthComboBox<>(
				getLocaleNames());
		fontSizeCombo.setEditable(false);
		Dimension comboSize = fontSizeCombo.getPreferredSize();
		// The preferred size is copied and narrowed to 40 as a maximum width, which GroupLayout
		// respects when stretching.
		comboSize.width = 40;
		fontSizeCombo.setMaximumSize(comboSize);
		fontSizeCombo.addActionListener(new ClickHandler2(this));

		fontSizeLabel = new JLabel(SynevioLocales.getText(stringTable[14]));
		useBoldCheck = new JCheckBox(SynevioLocales.getText(stringTable[41]));

		JPanel fontsPanel = new JPanel();
		GroupLayout gl_fontsPanel = new GroupLayout(fontsPanel);
		fontsPanel.setLayout(gl_fontsPanel);
		gl_fontsPanel.setAutoCreateContainerGaps(false);
		gl_fontsPanel.setAutoCreateGaps(false);

		// The nested sequential groups indent the label and combo rows by a fixed 30-pixel gap
		// under their checkboxes.
		gl_fontsPanel.setHorizontalGroup(gl_fontsPanel.createSequentialGroup().addContainerGap()
				.addGroup(gl_fontsPanel.createParallelGroup(Alignment.LEADING).addComponent(toggleCheck)
						.addComponent(enableFontChoice).addComponent(enableFontSize)
						.addGroup(gl_fontsPanel.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addComponent(fontSizeLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(fontSizeCombo).addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(useBoldCheck))
						.addGroup(gl_fontsPanel.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addComponent(fontNameLabel).addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(fontNameCombo).addPreferredGap(ComponentPlacement.RELATED, 30, 30)))
				.addContainerGap());
		gl_fontsPanel.setVerticalGroup(gl_fontsPanel.createSequentialGroup().addContainerGap()
				.addComponent(toggleCheck).addComponent(enableFontSize)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_fontsPanel.createParallelGroup(Alignment.BASELINE).addComponent(fontSizeLabel)
						.addComponent(fontSizeCombo).addComponent(useBoldCheck))
				.addContainerGap().addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(enableFontChoice).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_fontsPanel.createParallelGroup(Alignment.BASELINE).addComponent(fontNameLabel)
						.addComponent(fontNameCombo)));
		tabs.addTab(
				SynevioLocales.getText2(stringTable[8], stringTable[53]),
				tabIcon, fontsPanel);

		keepSignedIn = new LinkedCheckBox(this, SynevioLocales.getText(stringTable[33]));
		signatureField = new OwnerCheckBox(this, SynevioLocales.getText(stringTable[17]));
		signatureField.addActionListener(new ForwardingActionListener2(this));
		signatureEditor = new JComboBox<>();
		signatureEditor.setEditable(true);
		// Now that signatureEditor exists, this call fills both combos.
		populateEmailCombos();

		signaturePanelEditor = new AccountComboBox();
		new SignatureAccountsLoader(this).execute();

		signatureLabel = new JLabel(SynevioLocales.getText(stringTable[43]));
		signatureEditorLabel = new JLabel(SynevioLocales.getText(stringTable[27]));

		enableSignature = new JCheckBox(SynevioLocales.getText(stringTable[12]));
		enableSignature.addActionListener(new ForwardingActionListener3(this));

		// Reuses the same texts as the font size label and bold checkbox.
		signatureComboLabel = new JLabel(SynevioLocales.getText(stringTable[14]));
		signatureCheck = new JCheckBox(SynevioLocales.getText(stringTable[41]));

		// Built the same way as fontSizeCombo, so its indexes also match localeCodes.
		signatureCombo = new CachedWidthComboBox<>(
				getLocaleNames());
		signatureCombo.setEditable(false);

		Dimension signatureComboSize = signatureCombo.getPreferredSize();
		signatureComboSize.width = 40;
		signatureCombo.setMaximumSize(signatureComboSize);
		signatureCombo.addActionListener(new SubmitListener(this));

		JPanel signatureTab = new JPanel();

		GroupLayout gl_signatureTab = new GroupLayout(signatureTab);
		signatureTab.setLayout(gl_signatureTab);
		gl_signatureTab.setAutoCreateContainerGaps(false);
		gl_signatureTab.setAutoCreateGaps(false);
		gl_signatureTab.setHorizontalGroup(gl_signatureTab.createSequentialGroup().addContainerGap()
				.addGroup(gl_signatureTab.createParallelGroup(Alignment.LEADING).addComponent(keepSignedIn)
						.addComponent(signatureField).addComponent(signatureField)
						.addGroup(gl_signatureTab.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addComponent(signatureComboLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(signatureCombo)
								.addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(signatureCheck))
						.addComponent(enableSignature)
						.addGroup(gl_signatureTab.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addComponent(signatureLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(signatureEditor))
						.addGroup(gl_signatureTab.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED, 30, 30)
								.addComponent(signatureEditorLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(signaturePanelEditor)))
				.addContainerGap());
		gl_signatureTab.setVerticalGroup(gl_signatureTab.createSequentialGroup().addContainerGap()
				.addComponent(signatureField).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_signatureTab.createParallelGroup(Alignment.BASELINE)
						.addComponent(signatureComboLabel).addComponent(signatureCombo)
						.addComponent(signatureCheck))
				.addContainerGap().addComponent(keepSignedIn)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(enableSignature)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_signatureTab.createParallelGroup(Alignment.BASELINE).addComponent(signatureLabel)
						.addComponent(signatureEditor))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_signatureTab.createParallelGroup(Alignment.BASELINE)
						.addComponent(signatureEditorLabel).addComponent(signaturePanelEditor))
				.addPreferredGap(ComponentPlacement.UNRELATED));

		tabs.addTab(SynevioLocales.getText2(stringTable[8], stringTable[40]),
				tabIcon, signatureTab);
		// Tabs are listed down the left side.
		tabs.setTabPlacement(SwingConstants.LEFT);
		getContentPane().add(tabs, stringTable[32]);

		buttonPanel = new JPanel();
		GroupLayout buttonsLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonsLayout);

		okButton = new MarginButton(SynevioLocales.getText(stringTable[20]));
		cancelButton = new MarginButton(SynevioLocales.getText(stringTable[21]));
		applyButton = new MarginButton(SynevioLocales.getText(stringTable[51]));

		// The integer passed to each StateToggleAction is what distinguishes OK (1), Cancel (2)
		// and Apply (3).
		okButton.addActionListener(new StateToggleAction(this, 1));

		StateToggleAction cancelAction = new StateToggleAction(this, 2);
		cancelButton.addActionListener(cancelAction);

		// Escape is bound on the root pane for the whole focused window and shares the Cancel
		// button's action instance, so pressing Escape from any child behaves like Cancel.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// The same key string links the input map entry to the action map entry; both must use
		// stringTable[36].
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, stringTable[36]);
		getRootPane().getActionMap().put(stringTable[36], cancelAction);

		applyButton.addActionListener(new StateToggleAction(this, 3));

		// Gaps on both sides have the same preferred size and may grow without bound, keeping the
		// buttons centered as the frame widens.
		buttonsLayout.setHorizontalGroup(buttonsLayout.createSequentialGroup().addContainerGap(100, Integer.MAX_VALUE)
				.addComponent(okButton)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(cancelButton)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(applyButton)
				.addContainerGap(100, Integer.MAX_VALUE));

		buttonsLayout.setVerticalGroup(buttonsLayout.createSequentialGroup().addContainerGap()
				.addGroup(
						buttonsLayout.createParallelGroup(Alignment.BASELINE).addComponent(okButton)
								.addComponent(cancelButton).addComponent(applyButton))
				.addContainerGap());

		// Forces the three buttons to a common width.
		buttonsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { okButton, cancelButton, applyButton });
		getContentPane().add(buttonPanel, stringTable[10]);

		JPanel tradingPanel = new JPanel();
		tradingPanel.setLayout(new GridBagLayout());

		zenvolio.fast.AppContext2.getInstance();
		// Must run before the slider is built, because its range and ticks come from sliderValues.
		loadSliderValues();

		// With one value or none there is nothing to choose, so no slider is created and
		// sizeSlider stays null.
		if (sliderValues.length > 1) {
			// Positions run from 0 to length minus 1. With five values, major ticks come every 5 /
			// 2 = 2 positions, at 0, 2 and 4, while minor ticks at every position let snapping
			// reach any index.
			sizeSlider = new JSlider(0, sliderValues.length - 1);
			sizeSlider.setMajorTickSpacing(sliderValues.length / 2);
			sizeSlider.setMinorTickSpacing(1);

			sizeSlider.setPaintTicks(true);
			sizeSlider.setPaintLabels(true);
			sizeSlider.setSnapToTicks(true);

			sizeSlider.addChangeListener(new SliderChangeLogger(this));

			// Only the two end positions are labelled.
			Hashtable<Integer, JLabel> labelTable = new Hashtable<>();
			labelTable.put(sliderValues.length - 1, new JLabel(
					SynevioLocales.getText(stringTable[45])));
			labelTable.put(0,
					new JLabel(SynevioLocales.getText(stringTable[48])));
			sizeSlider.setLabelTable(labelTable);

			MarginButton resetSlider = new MarginButton(
					SynevioLocales.getText(stringTable[50]));
			resetSlider.addActionListener(new ResetListener(this));

			// The slider sits in row 0 and the reset button in row 1, neither stretched.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			tradingPanel.add(sizeSlider, gbc);
			gbc.gridy = 1;
			gbc.weighty = 0.0;
			tradingPanel.add(resetSlider, gbc);
		}

		// The tab is added even without a slider, in which case its panel is empty.
		tabs.addTab(SynevioLocales.getText2(stringTable[8], stringTable[34]),
				tabIcon, tradingPanel);
		getContentPane().add(tabs, stringTable[32]);

		oldPasswordField = new JPasswordField();
		oldPasswordLabel = new JLabel(
				SynevioLocales.getText(stringTable[13]));
		oldPasswordLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

		oldPasswordField.addKeyListener(new TabKeyListener3(this));

		newPasswordField = new JPasswordField();
		newPasswordLabel = new JLabel(
				SynevioLocales.getText(stringTable[47]));
		newPasswordLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

		newPasswordField.addKeyListener(new TabKeyListener(this));

		confirmPasswordField = new JPasswordField();
		confirmPasswordLabel = new JLabel(
				SynevioLocales.getText(stringTable[25]));
		confirmPasswordLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

		confirmPasswordField.addKeyListener(new PanelKeyListener(this));

		// Shows progress and result messages from changePassword.
		statusArea = new JTextArea("");

		JPanel passwordTab = new JPanel();
		GroupLayout gl_passwordTab = new GroupLayout(passwordTab);
		passwordTab.setLayout(gl_passwordTab);
		gl_passwordTab.setAutoCreateContainerGaps(false);
		gl_passwordTab.setAutoCreateGaps(false);

		gl_passwordTab.setHorizontalGroup(gl_passwordTab.createSequentialGroup().addContainerGap()
				.addGroup(gl_passwordTab.createParallelGroup(Alignment.LEADING)
						.addGroup(
								gl_passwordTab.createSequentialGroup().addGroup(gl_passwordTab
										.createParallelGroup(Alignment.LEADING)
										.addComponent(oldPasswordLabel)
										.addComponent(newPasswordLabel)
										.addComponent(confirmPasswordLabel))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addGroup(gl_passwordTab.createParallelGroup(Alignment.LEADING)
												.addComponent(oldPasswordField)
												.addComponent(newPasswordField)
												.addComponent(confirmPasswordField)))
						.addComponent(statusArea))

				.addContainerGap());
		gl_passwordTab.setVerticalGroup(gl_passwordTab.createSequentialGroup().addContainerGap()
				.addGroup(gl_passwordTab.createParallelGroup(Alignment.BASELINE)
						.addComponent(oldPasswordLabel)
						.addComponent(oldPasswordField))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_passwordTab.createParallelGroup(Alignment.BASELINE)
						.addComponent(newPasswordLabel)
						.addComponent(newPasswordField))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_passwordTab.createParallelGroup(Alignment.BASELINE)
						.addComponent(confirmPasswordLabel)
						.addComponent(confirmPasswordField))

				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(statusArea)
				.addContainerGap());

		tabs.addTab(SynevioLocales.getText2(stringTable[8], stringTable[54]),
				tabIcon, passwordTab);

		loadingSettings = false;

		// The email fields are still empty here, so the combos get the placeholder texts;
		// loadSettings repopulates them after filling the fields.
		populateEmailCombos();

		// Sizes, fills and displays the frame; must come after every control exists, because
		// loadSettings touches them all.
		showWindow();

		lastTitle = savedTitle;

	}

	public void loadSliderValues() {
		// Each piece of the configured scale choices is trimmed and parsed; a piece that is not a
		// number makes parseDouble throw NumberFormatException, which escapes from buildUi.
		String sliderValuesStr[] = zenvolio.fast.AppContext2.getInstance().scaleChoices.split("");
		sliderValues = new double[sliderValuesStr.length];
		int index = 0;
		while (index < sliderValuesStr.length) {
			sliderValues[index] = Double.parseDouble(sliderValuesStr[index]
					.trim());
			index++;
		}
		// Sorting makes position 0 the smallest value, matching the end labels, e.g. 2, 0.5 and 1
		// become [0.5, 1, 2].
		Arrays.sort(sliderValues);
	}

	/**
	 * Writes the locale chosen in fontPanel and immediately persists the settings through save().
	 */
	public void saveLocale() {
		zenvolio.fast.AppContext2.getInstance().setLocale(
				fontPanel.getSelectedLocale());
		zenvolio.fast.AppContext2.getInstance().save();
	}

	public void applyFont() {

		// Assumes the family combo holds KeyValue items and the size combo holds Integers; other
		// item types cause a ClassCastException. These locals hide the snapshot fields, which stay
		// unchanged.
		String fontName = ((KeyValue) fontPanel.familyCombo
				.getSelectedItem()).getKey();

		int fontSize = (Integer) fontPanel.sizeCombo.getSelectedItem();
		// Always builds a plain (not bold) font from the chosen family and size.
		Font font = new Font(fontName, Font.PLAIN, fontSize);
		zenvolio.fast.AppContext2.getInstance().setFont(fontName, fontSize, font);

	}

	/**
	 * Puts the locale and font captured in buildUi back into fontPanel, discarding choices not yet
	 * applied.
	 */
	public void applyLocale() {
		fontPanel.setValues(
				currentLocale, fontName,
				fontSize);
	}

	public boolean changePassword() {
		String oldPassword = new String(oldPasswordField.getPassword());
		String newPassword = new String(newPasswordField.getPassword());
		String confirmPassword = new String(confirmPasswordField.getPassword());

		// A progress text is shown first, replaced below by the outcome.
		statusArea.setText(stringTable[58]);

		// The new and confirmation entries are compared locally, so a mismatch never reaches the
		// client call.
		if (newPassword.equals(confirmPassword)) {
			ChangePasswordInfo result = Lorritix.client.changePassword(
					oldPassword, newPassword, confirmPassword);

			// A null result is treated as a failed request and reported with its own message.
			if (result == null) {

				statusArea.setText(stringTable[57]);

				return false;
			}

			if (result.getSuccess()) {
				statusArea.setText(stringTable[55]);
				// Clearing the flag makes the next applySettings save ordinary settings instead of
				// trying the password change again.
				savedEmailTwo = false;

			} else {

				statusArea.setText(result.getStatusText());
			}

			// Returns true only when the client reported success; every other path returns false.
			return result.getSuccess();
		} else {

			statusArea.setText(stringTable[56]);

		}

		return false;
	}

	public boolean applySettings() {

		boolean savePassword = savedEmailTwo;

		// While a password change is pending, only that change runs and all other settings on the
		// dialog are left unsaved for this call.
		if (savePassword) {
			return changePassword();

		}

		zenvolio.fast.AppContext2.getInstance().setKeepSignedIn(keepSignedIn.isSelected());
		zenvolio.fast.AppContext2.getInstance().setLanguageOptionOne(
				languageOptionOne.isSelected());
		zenvolio.fast.AppContext2.getInstance().setLanguageOptionTwo(
				languageOptionTwo.isSelected());
		zenvolio.fast.AppContext2.getInstance().setLanguageOptionThree(
				languageOptionThree.isSelected());

		// Three radio buttons are stored as two flags: One gives (true, false), Two gives (false,
		// true), and Three or no selection gives (false, false), which loadSettings maps back to
		// Three.
		boolean soundModeOne = false;
		boolean soundModeTwo = false;

		if (soundOptionOne.isSelected())
			soundModeOne = true;
		else if (soundOptionTwo.isSelected())
			soundModeTwo = true;

		zenvolio.fast.AppContext2.getInstance().soundModeOne = soundModeOne;
		zenvolio.fast.AppContext2.getInstance().soundModeTwo = soundModeTwo;

		zenvolio.fast.AppContext2.getInstance().notifyByEmail = notifyByEmail
				.isSelected();

		zenvolio.fast.AppContext2.getInstance().setShowTips(showTips.isSelected());

		AppConfig.mainFrame.setShowTips(showTips.isSelected());

		zenvolio.fast.AppContext2.getInstance().setRememberLogin(rememberLogin.isSelected());

		zenvolio.fast.AppContext2.getInstance().toggleOption = toggleCheck.isSelected();
		zenvolio.fast.AppContext2.getInstance().fontChoiceEnabled = enableFontChoice
				.isSelected();
		zenvolio.fast.AppContext2.getInstance().fontSizeEnabled = enableFontSize
				.isSelected();

		// The typed editor text is stored, so an address not in the list is kept; a null editor
		// item leaves alertAddress as it was.
		Object editedAddress = fontNameCombo.getEditor().getItem();
		if (editedAddress != null)
			zenvolio.fast.AppContext2.getInstance().alertAddress = (String) editedAddress;
		// Relies on a selection in fontSizeCombo; an index of -1 would throw
		// ArrayIndexOutOfBoundsException, which loadSettings prevents because selectItemByText
		// falls back to index 0.
		zenvolio.fast.AppContext2.getInstance().alertSound = localeCodes[fontSizeCombo
				.getSelectedIndex()]
				+ stringTable[2];
		zenvolio.fast.AppContext2.getInstance().showHidden = showHiddenCheck
				.isSelected();
		zenvolio.fast.AppContext2.getInstance().signatureEnabled = signatureField
				.isSelected();
		zenvolio.fast.AppContext2.getInstance().signatureSound = localeCodes[signatureCombo
				.getSelectedIndex()]
				+ stringTable[2];
		zenvolio.fast.AppContext2.getInstance().signatureChecked = signatureCheck
				.isSelected();

		String selectedAccounts = signaturePanelEditor.getSelectedAccounts();
		// Uses the editor's account list only while it is visible; otherwise a fixed table entry
		// is stored.
		String signatureTemplate = signaturePanelEditor.isVisible() ? selectedAccounts : stringTable[1];

		zenvolio.fast.AppContext2.getInstance().signatureAccounts = signatureTemplate;

		zenvolio.fast.AppContext2.getInstance().useBold = useBoldCheck.isSelected();

		zenvolio.fast.AppContext2.getInstance().soundEnabled = enableSound.isSelected();
		// Start-up sound is forced off whenever sound itself is disabled, whatever soundOnStart
		// shows.
		zenvolio.fast.AppContext2.getInstance().soundOnStart = !zenvolio.fast.AppContext2
				.getInstance().soundEnabled ? false
				: soundOnStart.isSelected();

		AppConfig.mainFrame.setSoundOptions(zenvolio.fast.AppContext2.getInstance().soundEnabled,
				zenvolio.fast.AppContext2.getInstance().soundOnStart);

		// Compares display names rather than Locale objects.
		localeChanged = !fontPanel.getSelectedLocale()
				.getDisplayName()
				.equals(currentLocale.getDisplayName());

		String fontName = ((KeyValue) fontPanel.familyCombo
				.getSelectedItem()).getKey();
		int fontSize = (Integer) fontPanel.sizeCombo.getSelectedItem();

		// True if either family name or size differs from the snapshot taken in buildUi.
		fontChanged = this.fontName.compareTo(fontName) != 0
				|| this.fontSize != fontSize;

		// the slider exists only if there is more than 1 slider value
		if (sizeSlider != null) {
			int sliderValue = sizeSlider.getValue();
			// The slider position indexes the sorted values, e.g. with [0.5, 1, 2] position 2
			// stores a scale of 2, which is also applied at once through setScale.
			double sliderSample = sliderValues[sliderValue];

			zenvolio.fast.AppContext2.getInstance().scale = sliderSample;
			zenvolio.quotes.PriceMath.setScale(sliderSample);
		}

		// Repaints the trade window, if one exists, so the new scale takes effect without waiting
		// for another repaint.
		if (TradeWindow.instance != null) {
			TradeWindow.instance.repaint();
		}

		// The email saver is queued on the event thread and runs only after this method has
		// returned true.
		SwingUtilities.invokeLater(new EmailSettingsSaver(this));

		return true;
	}

	public void showWindow() {

		// Frame settings must be set before display() reads them: 494 by 310, centered on its
		// parent, non-modal.
		frameSettings.size = new Dimension(494, 310);
		frameSettings.visible = true;
		frameSettings.centerToParent = true;
		frameSettings.externalizable = false;
		frameSettings.modal = false;

		loadSettings();

		display();
	}

	public void syncSliderToValue() {
		double price = zenvolio.fast.AppContext2.getInstance().scale;

		// Scans for the value closest to the stored scale; a strict less-than keeps the first of
		// equal distances, e.g. values [1, 2, 4] and scale 3 give distances 2, 1, 1 and pick index
		// 1.
		double minDistance = Integer.MAX_VALUE;
		int nearest = -1;
		if (sliderValues != null && sliderValues.length > 0) {
			int index = 0;
			while (index < sliderValues.length) {
				double diff = Math.abs(sliderValues[index] - price);
				if (diff < minDistance) {
					minDistance = diff;
					nearest = index;
				}
				index++;
			}
		}

		// Only called when sizeSlider exists, which needs at least two values, so nearest is
		// always a valid index here.
		sizeSlider.setValue(nearest);
	}

	public void loadSettings() {

		// Raised so listeners fired by the setSelected calls below can tell the changes come from
		// loading, not from the user.
		loadingSettings = true;

		keepSignedIn.setSelected(zenvolio.fast.AppContext2
				.getInstance().keepSignedIn);
		languageOptionOne.setSelected(zenvolio.fast.AppContext2
				.getInstance().languageOptionOne);
		languageOptionTwo.setSelected(zenvolio.fast.AppContext2
				.getInstance().languageOptionTwo);
		languageOptionThree.setSelected(zenvolio.fast.AppContext2
				.getInstance().languageOptionThree);

		soundOptionOne.setSelected(false);
		soundOptionTwo.setSelected(false);
		soundOptionThree.setSelected(false);

		// soundModeOne wins over soundModeTwo; when neither is set, the third option is selected.
		if (zenvolio.fast.AppContext2.getInstance().soundModeOne)
			soundOptionOne.setSelected(true);
		else if (zenvolio.fast.AppContext2.getInstance().soundModeTwo)
			soundOptionTwo.setSelected(true);
		else
			soundOptionThree.setSelected(true);

		notifyByEmail.setSelected(zenvolio.fast.AppContext2
				.getInstance().notifyByEmail);
		showTips.setSelected(zenvolio.fast.AppContext2
				.getInstance().showTips);
		rememberLogin.setSelected(zenvolio.fast.AppContext2
				.getInstance().rememberLogin);

		emailOneField.setText(zenvolio.fast.AppContext2
				.getInstance().generalInfo.getEmailAddress1());
		emailTwoField.setText(zenvolio.fast.AppContext2
				.getInstance().generalInfo.getEmailAddress2());

		toggleCheck.setSelected(zenvolio.fast.AppContext2
				.getInstance().toggleOption);
		enableFontChoice.setSelected(zenvolio.fast.AppContext2
				.getInstance().fontChoiceEnabled);

		enableFontSize.setSelected(zenvolio.fast.AppContext2
				.getInstance().fontSizeEnabled);
		useBoldCheck.setSelected(zenvolio.fast.AppContext2
				.getInstance().useBold);

		// The font panel starts from the default locale rather than the snapshot in currentLocale.
		fontPanel.setValues(SynevioLocales.getDefaultLocale(),
				zenvolio.fast.AppContext2.getInstance().fontFamily,
				zenvolio.fast.AppContext2.getInstance().fontSize);

		enableSound.setSelected(zenvolio.fast.AppContext2.getInstance().soundEnabled);
		soundOnStart.setSelected(zenvolio.fast.AppContext2.getInstance().soundOnStart);

		// Mirrors applySettings, which ignores soundOnStart when sound is disabled.
		soundOnStart.setEnabled(enableSound.isSelected());

		if (sizeSlider != null) {// only if there is more than 1 slider value
			syncSliderToValue();
		}

		updateFontControls();
		updateSoundControls();

		// Runs after the email fields have been filled, so the combo items now show the stored
		// addresses instead of placeholders.
		populateEmailCombos();

		// The saved alert address wins; otherwise the first email address is used, and an empty
		// result leaves the editor untouched.
		String defaultFont = zenvolio.fast.AppContext2.getInstance().alertAddress;
		if (defaultFont == null || defaultFont.isEmpty()) {
			defaultFont = zenvolio.fast.AppContext2.getInstance().generalInfo
					.getEmailAddress1();
		}
		if (defaultFont != null && !defaultFont.isEmpty()) {
			fontNameCombo.getEditor().setItem(defaultFont);
		}

		String signatureFrom = zenvolio.fast.AppContext2.getInstance().signatureAddress;

		enableSignature.setSelected(zenvolio.fast.AppContext2
				.getInstance().signatureAddressEnabled);

		if (signatureFrom == null || signatureFrom.isEmpty()) {
			signatureFrom = zenvolio.fast.AppContext2.getInstance().generalInfo
					.getEmailAddress1();
		}
		if (signatureFrom != null && !signatureFrom.isEmpty()) {
			signatureEditor.getEditor().setItem(signatureFrom);
		}

		// The stored sound name has its extension removed, is translated, and is then looked up
		// among the locale names; no match selects index 0.
		selectItemByText(SynevioLocales.getText2(stringTable[0],
				Parsing.replaceExt(zenvolio.fast.AppContext2.getInstance().alertSound, "")),
				getLocaleNames(), fontSizeCombo);

		showHiddenCheck.setSelected(zenvolio.fast.AppContext2
				.getInstance().showHidden);
		signatureField.setSelected(zenvolio.fast.AppContext2
				.getInstance().signatureEnabled);
		signatureCheck.setSelected(zenvolio.fast.AppContext2
				.getInstance().signatureChecked);

		String signatureList = SynevioLocales.getText2(stringTable[0],
				Parsing.replaceExt(zenvolio.fast.AppContext2.getInstance().signatureSound,
						""));

		selectItemByText(signatureList, getLocaleNames(),
				signatureCombo);

		updateEmailControls();
		updateSignatureControls();

		// Only reached when no step above throws.
		loadingSettings = false;

	}

	/**
	 * Selects the first entry equal to str, or index 0 when none matches. The fallback needs a
	 * non-empty combo, since setSelectedIndex(0) on an empty one throws IllegalArgumentException,
	 * and a null str throws NullPointerException.
	 */
	public static void selectItemByText(String str, String textValues[],
			JComboBox combo) {
		int index = 0;
		while (index < textValues.length) {
			if (str.equals(textValues[index])) {
				combo.setSelectedIndex(index);
				return;
			}
			index++;
		}

		combo.setSelectedIndex(0);
	}

	/**
	 * Despite its name, this enables the address combo and its label from the enableFontChoice
	 * checkbox.
	 */
	public void updateSoundControls() {
		boolean state = enableFontChoice.isSelected();
		fontNameCombo.setEnabled(state);
		fontNameLabel.setEnabled(state);
	}

	/**
	 * Enables the locale-sound combo and its label from the enableFontSize checkbox.
	 */
	public void updateFontControls() {
		boolean state = enableFontSize.isSelected();
		fontSizeCombo.setEnabled(state);
		fontSizeLabel.setEnabled(state);
	}

	public void updateSignatureControls() {
		boolean state = signatureField.isSelected();
		signatureCombo.setEnabled(state);
		signatureComboLabel.setEnabled(state);
		boolean keepSignedInN = keepSignedIn.isSelected();
		// signatureCheck is usable only when both keepSignedIn and signatureField are selected.
		signatureCheck.setEnabled(keepSignedInN && state);
	}

	public void updateEmailControls() {

		boolean state = enableSignature.isSelected();
		signatureEditor.setEnabled(state);
		signatureLabel.setEnabled(state);

		dirty = true;
	}

	/**
	 * Refills each combo with two items, the email field text or a localized placeholder when
	 * empty, then sets the editor to the saved address or the first email address. Each block runs
	 * only once its combo exists, and removeAllItems keeps repeated calls from piling up
	 * duplicates.
	 */
	protected void populateEmailCombos() {
		String currentEmailOne, currentEmailOrig, currentEmail;

		if (emailOneField != null && fontNameCombo != null) {
			fontNameCombo.removeAllItems();

			currentEmailOrig = emailOneField.getText();
			if (currentEmailOrig == null || currentEmailOrig.length() == 0)
				currentEmailOrig = SynevioLocales.getText(stringTable[4]);
			// emailTwoField is created in buildUi before any call reaches here, so it is not null
			// whenever emailOneField is not.
			currentEmail = emailTwoField.getText();
			if (currentEmail == null || currentEmail.length() == 0)
				currentEmail = SynevioLocales.getText(stringTable[6]);
			fontNameCombo.addItem(currentEmailOrig);
			fontNameCombo.addItem(currentEmail);

			currentEmailOne = zenvolio.fast.AppContext2.getInstance().alertAddress;
			if (currentEmailOne == null || currentEmailOne.isEmpty()) {
				currentEmailOne = zenvolio.fast.AppContext2.getInstance().generalInfo
						.getEmailAddress1();
			}

			if (currentEmailOne != null && !currentEmailOne.isEmpty()) {
				fontNameCombo.getEditor().setItem(currentEmailOne);
			}

			// Focus returns to the first email field after each refill.
			emailOneField.requestFocus();
		}

		if (emailOneField != null) {

			if (signatureEditor == null)
				return;

			signatureEditor.removeAllItems();

			currentEmailOne = emailOneField.getText();
			if (currentEmailOne == null || currentEmailOne.length() == 0)
				currentEmailOne = SynevioLocales.getText(stringTable[5]);
			currentEmailOrig = emailTwoField.getText();
			if (currentEmailOrig == null || currentEmailOrig.length() == 0)
				currentEmailOrig = SynevioLocales.getText(stringTable[7]);
			signatureEditor.addItem(currentEmailOne);
			signatureEditor.addItem(currentEmailOrig);

			currentEmail = zenvolio.fast.AppContext2.getInstance().signatureAddress;

			if (currentEmail == null || currentEmail.isEmpty()) {
				currentEmail = zenvolio.fast.AppContext2.getInstance().generalInfo
						.getEmailAddress1();
			}

			// Without any address the editor keeps whatever text it had, but focus still moves to
			// the first email field.
			if (currentEmail == null || currentEmail.isEmpty()) {
				emailOneField.requestFocus();
				return;
			}

			signatureEditor.getEditor().setItem(currentEmail);

			emailOneField.requestFocus();
		}

	}

	protected void playLocaleSound(JComboBox combo) {
		// Silent while loadSettings is filling controls, so loading a stored choice does not play
		// a preview.
		if (!loadingSettings) {
			// Builds the resource name the same way applySettings builds alertSound and
			// signatureSound, so the preview matches the stored value.
			String soundName = localeCodes[combo.getSelectedIndex()]
					+ stringTable[2];
			synevio.utils.ResourceLoader.getAudioClip(soundName).play();
		}
	}

	public void selectTab(String name) {

		// A null name falls back to lastTitle; any other name is localized through the same lookup
		// as the tab titles.
		String displayName = name != null ? localize(name) : lastTitle;

		for (int index = 0; index < tabs.getTabCount(); ++index) {

			// The loop does not stop at a match, so if titles repeat the last one is selected;
			// with no match the selection stays as it was.
			if (tabs.getTitleAt(index).equals(displayName)) {
				tabs.setSelectedIndex(index);
			}
		}
	}

	@Override
	public void onDispose() {

		// Lets the next showDialog skip closing a dialog that is already gone.
		currentInstance = null;
	}

}

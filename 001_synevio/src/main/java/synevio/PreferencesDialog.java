/*
 * A non-modal preferences dialog with a name field, an option check box, a locale combo box and
 * two buttons, laid over an ImagePanel background. The constructor stores the locale and then
 * builds every row through createMainPanel, and each row reads the fonts set at the start of that
 * method, so this order must hold. Texts are looked up in SynevioLocales by keys held in the
 * labels array, and applyLocale with updateTexts re-reads them after a locale change. saveSettings
 * writes the field values and the locale into AppContext2 and asks the main frame's form panel to
 * update its texts.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class PreferencesDialog extends JDialog implements ComponentListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Points to the most recently constructed dialog; each constructor call overwrites it.
	 */
	public static JDialog instance;

	/**
	 * Static, so every dialog shares the frame from the latest construction, which saveSettings
	 * uses.
	 */
	private static MainFrame2 mainFrame;

	/**
	 * Components receive copies made with new Dimension(...), so no component holds, and could
	 * change, these shared static instances.
	 */
	private static final Dimension fieldSize = new Dimension(128, 25);
	private static final Dimension buttonSize = new Dimension(75, 25);
	private static final Dimension labelSize = new Dimension(100, 20);

	private ImagePanel contentPanel;

	private JPanel mainPanel;
	private JPanel fieldRow;
	private JPanel checkRow;
	private JPanel comboRow;
	private JPanel buttonRow;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel checkLabel;
	private JLabel fieldLabel;
	private JLabel comboLabel;

	private JTextField nameField;
	private JCheckBox optionCheck;
	private JComboBox localeCombo;

	/**
	 * Passed to the JTextField constructor, but createNameField then replaces that text with the
	 * name from AppContext2.
	 */
	private String initialName;
	private String initialValue;

	/**
	 * Locale used for every text lookup; applyLocale replaces it and saveSettings stores it.
	 */
	private Locale locale;
	/**
	 * Both fonts are created in createMainPanel and must exist before any row is built.
	 */
	private Font font;
	private Font comboFont;

	/**
	 * Loaded once when the class loads and passed to ImagePanel as the dialog background.
	 */
	private static final Image icon;

	/**
	 * Nine entries, used by index: 0 is the combo placeholder, 1 the font family, 2 and 3 the
	 * cancel and OK button keys, 4 the check box text, 5 the field label, 6 the title, 7 the combo
	 * label and 8 the check label.
	 */
	private static final String[] labels;

	static {
		labels = new String[9];
		String iterator, label;
		iterator = "";
		label = "";
		int flag = -1;
		// Each pass builds one string, XORing each character with a key picked by its position
		// modulo 5, then stores it by flag: the first pass (flag -1) falls to default and fills
		// labels[0], and flags 0 to 7 fill labels[1] to labels[8].
		while (true) {
			// The snapshot lets the switch act on the pass just finished while flag is set for the
			// next pass.
			int currentFlag = flag;
			int i = 0;
			for (char c : iterator.toCharArray()) {
				switch (i % 5) {
				case 0:
					label += (char) (c ^ 0x2f);
					break;
				case 1:
					label += (char) (c ^ 0x33);
					break;
				case 2:
					label += (char) (c ^ 0x2d);
					break;
				case 3:
					label += (char) (c ^ 0x21);
					break;
				default:
					label += (char) (c ^ 0x15);
				}
				i++;
			}
			switch (currentFlag) {
			case 0:
				labels[1] = label.intern();
				label = "";
				flag = 1;
				continue;
			case 1:
				labels[2] = label.intern();
				label = "";
				flag = 2;
				continue;
			case 2:
				labels[3] = label.intern();
				label = "";
				flag = 3;
				continue;
			case 3:
				labels[4] = label.intern();
				label = "";
				flag = 4;
				continue;
			case 4:
				labels[5] = label.intern();
				label = "";
				flag = 5;
				continue;
			case 5:
				labels[6] = label.intern();
				label = "";
				flag = 6;
				continue;
			case 6:
				labels[7] = label.intern();
				label = "";
				flag = 7;
				continue;
			case 7:
				labels[8] = label.intern();
				break;
			default:
				labels[0] = label.intern();
				label = "";
				flag = 0;
				continue;
			}
			// Reached only after case 7, whose break leaves just the switch; this break ends the
			// while loop.
			break;
		}
		// The image path is built with the same five-key cycle, its position counter restarting at
		// 0.
		iterator = "";
		label = "";
		int i = 0;
		for (char c : iterator.toCharArray()) {
			switch (i % 5) {
			case 0:
				label += (char) (c ^ 0x2f);
				break;
			case 1:
				label += (char) (c ^ 0x33);
				break;
			case 2:
				label += (char) (c ^ 0x2d);
				break;
			case 3:
				label += (char) (c ^ 0x21);
				break;
			default:
				label += (char) (c ^ 0x15);
			}
			i++;
		}
		icon = ResourceLoader.loadImage(label.intern());
	}

	PreferencesDialog(MainFrame2 mainFrame, String name, String value, Locale locale) {
		// Title comes from labels[6]; false makes the dialog non-modal, so the main frame stays
		// usable while it is open.
		super(mainFrame, SynevioLocales.getText(locale, labels[6]), false);
		PreferencesDialog.mainFrame = mainFrame;
		PreferencesDialog.instance = this;

		// These fields must be set before createMainPanel, because the row builders read locale
		// and initialName.
		initialName = name;
		initialValue = value;
		this.locale = locale;

		// Hiding instead of disposing keeps the built dialog for reuse by showDialog.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		Dimension dim = new Dimension(300, 180);
		contentPanel = new ImagePanel(this, icon, dim);

		mainPanel = createMainPanel();

		contentPanel.add(mainPanel);
		this.getContentPane().add(contentPanel);
		registerEscapeKey();
	}

	/**
	 * Hides the dialog if it is visible, otherwise shows it next to its parent.
	 */
	public void showDialog() {
		if (this.isVisible()) {
			this.setVisible(false);
			return;
		}
		// pack sizes the dialog to its rows' preferred sizes; the location is set after showing,
		// relative to the parent window.
		this.pack();
		this.setVisible(true);
		this.setLocationRelativeTo(getParent());
	}

	/**
	 * Loads available locales and fills the combo box with their display names.
	 */
	public void refreshLocales() {
		// Until this runs, the combo holds only the labels[0] placeholder, and getSelectedLocale
		// maps that index 0 to the first available locale.
		populateLocales(locale, localeCombo);
	}

	/**
	 * Returns dialog main panel.
	 * 
	 * @return dialog main panel
	 */
	JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();

		String fontName = null;
		// Both fonts take their family from labels[1] and the style and size of a plain JPanel's
		// default font.
		fontName = labels[1];

		Font fontBase = mainPanel.getFont();
		font = new Font(fontName, fontBase.getStyle(), fontBase.getSize());
		comboFont = new Font(fontName, fontBase.getStyle(), fontBase.getSize());

		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setOpaque(false);
		fieldRow = createFieldRow();
		checkRow = createCheckRow();
		comboRow = createComboRow();
		buttonRow = createButtonRow();
		// Top to bottom: a 5 by 10 spacer, the three input rows, a default spacer, then the
		// buttons.
		mainPanel.add(createSpacer(5, 10));
		mainPanel.add(fieldRow);
		mainPanel.add(checkRow);
		mainPanel.add(comboRow);
		mainPanel.add(createDefaultSpacer());
		mainPanel.add(buttonRow);
		mainPanel.setVisible(true);
		return mainPanel;
	}

	/**
	 * Returns dialog first row.
	 * 
	 * @return dialog first row
	 */
	public JPanel createFieldRow() {
		JPanel fieldRow = null;
		JLabel fieldLabel = new JLabel();

		fieldLabel.setText(SynevioLocales.getText(locale, labels[5]));
		fieldLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		fieldLabel.setMaximumSize(new Dimension(labelSize));
		fieldLabel.setMinimumSize(new Dimension(labelSize));
		fieldLabel.setForeground(Color.black);
		fieldLabel.setFont(font);

		fieldRow = new JPanel();
		fieldRow.setOpaque(false);
		fieldRow.setLayout(new BoxLayout(fieldRow, BoxLayout.X_AXIS));
		fieldRow.setFont(font);

		fieldRow.add(fieldLabel);
		fieldRow.add(createDefaultSpacer());
		// Kept in a field so updateTexts can relabel it later.
		this.fieldLabel = fieldLabel;
		nameField = createNameField();
		fieldRow.add(nameField);
		fieldRow.add(createDefaultSpacer());

		return fieldRow;
	}

	/**
	 * Returns dialog text field.
	 * 
	 * @return dialog text field
	 */
	public JTextField createNameField() {
		JTextField nameField = new JTextField(initialName);

		nameField.setPreferredSize(new Dimension(fieldSize));
		nameField.setMinimumSize(new Dimension(fieldSize));
		nameField.setMaximumSize(new Dimension(fieldSize));
		nameField.setFont(font);
		// The AppContext2 name wins over the constructor's name argument.
		nameField.setText(AppContext2.getInstance().getName());

		return nameField;
	}

	/**
	 * Returns dialog second row.
	 * 
	 * @return dialog second row
	 */
	public JPanel createCheckRow() {
		JPanel checkRow = null;
		JLabel optionLabel = new JLabel();

		optionLabel.setText(SynevioLocales.getText(locale, labels[8]));
		optionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		optionLabel.setMaximumSize(new Dimension(labelSize));
		optionLabel.setMinimumSize(new Dimension(labelSize));
		optionLabel.setForeground(Color.black);
		optionLabel.setFont(font);

		checkRow = new JPanel();
		checkRow.setOpaque(false);
		checkRow.setLayout(new BoxLayout(checkRow, BoxLayout.X_AXIS));
		checkRow.setFont(font);

		checkRow.add(optionLabel);
		checkRow.add(createDefaultSpacer());
		optionCheck = createOptionCheck();
		checkRow.add(optionCheck);
		checkRow.add(createDefaultSpacer());
		// Kept in a field so updateTexts can relabel it later.
		checkLabel = optionLabel;

		return checkRow;
	}

	/**
	 * Returns dialog check box.
	 * 
	 * @return dialog check box
	 */
	public JCheckBox createOptionCheck() {
		JCheckBox optionCheck = new JCheckBox(SynevioLocales.getText(locale, labels[4]));
		optionCheck.setPreferredSize(new Dimension(fieldSize));
		optionCheck.setMinimumSize(new Dimension(fieldSize));
		optionCheck.setMaximumSize(new Dimension(fieldSize));
		optionCheck.setFont(font);
		optionCheck.setForeground(Color.black);
		optionCheck.setOpaque(false);
		// The initial state mirrors the option stored in AppContext2.
		optionCheck.setSelected(AppContext2.getInstance().isOptionEnabled());

		return optionCheck;
	}

	/**
	 * Returns dialog third row.
	 * 
	 * @return dialog third row
	 */
	public JPanel createComboRow() {
		JPanel comboRow = null;
		JLabel comboLabel = new JLabel();

		comboLabel.setText(SynevioLocales.getText(locale, labels[7]));
		comboLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		comboLabel.setMaximumSize(new Dimension(labelSize));
		comboLabel.setMinimumSize(new Dimension(labelSize));
		comboLabel.setForeground(Color.black);
		comboLabel.setFont(font);

		comboRow = new JPanel();
		comboRow.setOpaque(false);
		comboRow.setLayout(new BoxLayout(comboRow, BoxLayout.X_AXIS));
		comboRow.setFont(font);

		comboRow.add(comboLabel);
		comboRow.add(createDefaultSpacer());
		this.comboLabel = comboLabel;
		localeCombo = createLocaleCombo();
		comboRow.add(localeCombo);
		comboRow.add(createDefaultSpacer());

		comboRow.setVisible(true);
		return comboRow;
	}

	/**
	 * Returns dialog combo box.
	 * 
	 * @return dialog combo box
	 */
	public JComboBox createLocaleCombo() {
		// A single placeholder item that populateLocales later replaces with the real locale
		// names.
		JComboBox localeCombo = new JComboBox(new String[] { labels[0] });
		localeCombo.setFont(comboFont);
		localeCombo.setOpaque(false);
		localeCombo.setEditable(false);
		localeCombo.setMinimumSize(new Dimension(fieldSize));
		localeCombo.setPreferredSize(new Dimension(fieldSize));
		localeCombo.setMaximumSize(new Dimension(fieldSize));

		localeCombo.addActionListener(new ButtonListener(this));

		return localeCombo;
	}

	/**
	 * Returns selected locale.
	 * 
	 * @return selected locale
	 */
	public Locale getSelectedLocale() {
		// The mapping is positional, so it relies on populateLocales having filled the combo in
		// getAvailableLocales order; with no selection the index is -1 and the array access
		// throws.
		return SynevioLocales.getAvailableLocales()[localeCombo.getSelectedIndex()];
	}

	/**
	 * Fills the combo box with available localized locale name.
	 */
	public void populateLocales(Locale displayLocale, JComboBox localeCombo) {
		Locale[] langs = SynevioLocales.getAvailableLocales();
		String[] langNames = new String[langs.length];
		int index = 0;
		for (int i = 0; i < langs.length; i++) {
			// Each locale is named in its own language, for example Locale.GERMAN shows as
			// "Deutsch".
			langNames[i] = langs[i].getDisplayName(langs[i]);
			// Display names in the JVM's default locale are compared, not Locale objects; if none
			// match, index stays 0 and the first locale is selected, and when several match the
			// last one wins.
			if (langs[i].getDisplayName().equals(displayLocale.getDisplayName())) {
				index = i;
			}
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(langNames);
		localeCombo.setModel(model);
		localeCombo.setSelectedIndex(index);
	}

	/**
	 * Updates the displayed texts to match currently selected locale.
	 */
	public void updateTexts() {
		// Reads this.locale and needs every component built, so it can run only after the
		// constructor.
		setTitle(SynevioLocales.getText(locale, labels[6]));
		checkLabel.setText(SynevioLocales.getText(locale, labels[8]));
		fieldLabel.setText(SynevioLocales.getText(locale, labels[5]));
		optionCheck.setText(SynevioLocales.getText(locale, labels[4]));
		comboLabel.setText(SynevioLocales.getText(locale, labels[7]));
		okButton.setText(SynevioLocales.getText(locale, labels[3]));
		cancelButton.setText(SynevioLocales.getText(locale, labels[2]));
	}

	/**
	 * Switches the dialog to the given locale and updates its texts.
	 */
	public void applyLocale(Locale locale) {
		// Only the dialog's texts change here; nothing is stored until saveSettings runs.
		this.locale = locale;
		updateTexts();
	}

	/**
	 * Returns dialog button row.
	 * 
	 * @return dialog button row
	 */
	public JPanel createButtonRow() {
		JPanel buttonRow = new JPanel();

		buttonRow.setOpaque(false);
		buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.LINE_AXIS));
		buttonRow.setFont(font);

		buttonRow.add(createDefaultSpacer());
		okButton = createButton(SynevioLocales.getText(locale, labels[3]));
		buttonRow.add(okButton);
		buttonRow.add(createDefaultSpacer());
		cancelButton = createButton(SynevioLocales.getText(locale, labels[2]));
		buttonRow.add(cancelButton);
		buttonRow.add(createDefaultSpacer());

		return buttonRow;
	}

	/**
	 * Returns dialog button.
	 * 
	 * @param buttonText
	 *            text to be displayed on the button.
	 * @return dialog button
	 */
	public JButton createButton(String buttonText) {
		NonFocusableComponent button = new NonFocusableComponent(this, buttonText);
		button.setPreferredSize(new Dimension(buttonSize));
		button.setMinimumSize(new Dimension(buttonSize));
		button.setMaximumSize(new Dimension(buttonSize));
		button.setFont(font);

		// The listener is chosen by comparing the text with the one-argument
		// SynevioLocales.getText lookup, not the locale-specific one, so a button gets a listener
		// only when both lookups give the same string; otherwise it gets none.
		if (buttonText.equals(SynevioLocales.getText(labels[3]))) {
			button.addActionListener(new CloseActionListener(this));
		} else if (buttonText.equals(SynevioLocales.getText(labels[2]))) {
			button.addActionListener(new HideActionListener(this));
		}

		return button;
	}

	/**
	 * Saves the entered settings and passes the locale on to the main frame.
	 */
	public void saveSettings() {
		// Stores the dialog's current locale as set by applyLocale, not the combo selection
		// itself.
		SynevioLocales.setDefaultLocale(locale);
		AppContext2.getInstance().setDisplayLocale(locale);
		AppContext2.getInstance().setFormatLocale(locale);
		// The name is saved upper-cased, so "abc" is stored as "ABC".
		AppContext2.getInstance().setName(nameField.getText().toUpperCase());
		AppContext2.getInstance().setValue("");
		AppContext2.getInstance().setOptionEnabled(optionCheck.isSelected());
		AppContext2.getInstance().saveLocale(locale);

		// Uses the static frame from the latest construction.
		mainFrame.getFormPanel().updateTexts(locale);
	}

	/**
	 * Creates dialog box spacer with the given dimensions.
	 * 
	 * @param width
	 *            spacer width
	 * @param height
	 *            spacer height
	 * @return dialog box spacer with the given dimensions
	 */
	public static Component createSpacer(int width, int height) {
		// Equal minimum, preferred and maximum sizes give a rigid gap that BoxLayout never
		// stretches or shrinks.
		return new Box.Filler(new Dimension(width, height), new Dimension(width, height),
				new Dimension(width, height));
	}

	/**
	 * Creates default dialog box spacer.
	 * 
	 * @return default dialog box spacer
	 */
	public static Component createDefaultSpacer() {
		// 15 wide and 30 tall; the width spaces the horizontal rows and the height spaces the
		// vertical main panel.
		return createSpacer(15, 30);
	}

	/**
	 * A component is shown.
	 * 
	 * @param event
	 *            the component's event
	 */
	public void componentShown(ComponentEvent event) {
	}

	/**
	 * A component is hidden.
	 * 
	 * @param event
	 *            the component's event
	 */
	public void componentHidden(ComponentEvent event) {

	}

	/**
	 * A component is being moved.
	 * 
	 * @param event
	 *            the component's event
	 */
	public void componentMoved(ComponentEvent event) {
	}

	/**
	 * A component is being resized.
	 * 
	 * @param event
	 *            the component's event
	 */
	public void componentResized(ComponentEvent event) {
	}

	/**
	 * Registers an ESCAPE keystroke, which closes the dialog.
	 */
	public void registerEscapeKey() {
		// Escape runs the same HideActionListener that createButton gives to the labels[2] button,
		// and WHEN_IN_FOCUSED_WINDOW fires it from whichever component has focus.
		HideActionListener action = new HideActionListener(this);
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(action, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}

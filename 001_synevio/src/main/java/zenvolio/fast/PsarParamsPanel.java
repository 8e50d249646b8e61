package zenvolio.fast;

import synevio.SynevioLocales;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Parameter panel for PSAR signal
 *
 */
public class PsarParamsPanel extends SignalSettingsPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * reference to actual signal
	 */
	ParamsSigIndPSAR psarSignal;

	protected JComboBox comboBox;
	protected JLabel label;

	/** text keys for the combo choices */
	public static String[] stringTable2;
	/** localized texts for the combo choices */
	private static String[] localizedStrings;

	/** values for the combo choices */
	public static double[] choiceValues;

	private static final String[] keys;

	static {
		final String[] keyTable = new String[11];
		final String[] encodedKeys = { "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encodedKeys.length; ++index) {
			keyTable[index] = decode(encodedKeys[index]);
		}
		keys = keyTable;
		final String[] choiceTable = new String[2];
		choiceTable[0] = decode("");
		choiceTable[1] = decode("");
		stringTable2 = choiceTable;
		localizedStrings = null;
		choiceValues = new double[] { 1.0, 2.0 };
	}

	/** reverses the XOR masking of a stored string */
	private static String decode(String key) {
		final char[] chars = key.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			chars[i] = (char) (chars[i] ^ "\u000fPu.:".charAt(i % 5));
		}
		return new String(chars).intern();
	}

	/**
	 * @return localized text array
	 */
	public static String[] localizedStrings() {
		localizedStrings = SynevioLocales.initArray(localizedStrings, stringTable2, keys[6]);
		return localizedStrings;
	}

	/**
	 * Constructor
	 * 
	 * @param dialog
	 *            parent dialog window
	 * @param cs
	 *            chart tab
	 * @param signal
	 *            signal being edited
	 */
	public PsarParamsPanel(final ParamsChartWindow dialog, final ParamsChartTab cs, final ParamsIndGenericSignal signal) {
		super(dialog, cs, signal);
	}

	/**
	 * initializes the labels to contains for the textfields, and calls super method
	 */
	@Override
	protected void initHook() {
		super.initHook();
		this.selectedClassName = zenvolio.signal.imps.ParabolicSarSignal.class.getCanonicalName();
		paramTitles.put(keys[1], SynevioLocales.getText2(keys[5], keys[2]));
		paramTitles.put(keys[0], SynevioLocales.getText2(keys[5], keys[4]));
		noLabelParams.add(keys[3]);
	}

	/**
	 * builds the GUI window
	 */
	@Override
	protected void buildLayout() {
		this.psarSignal = (ParamsSigIndPSAR) ind;

		label = new JLabel(SynevioLocales.getText2(keys[5], keys[7]));
		label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		comboBox = new JComboBox(localizedStrings());

		try {
			super.buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * visits the header row
	 */
	@Override
	public void addHorizontalHeader(GroupLayout layout, GroupLayout.ParallelGroup hiG) {
		super.addHorizontalHeader(layout, hiG);
		hiG.addComponent(label);
	}

	/**
	 * visits the footer row
	 */
	@Override
	public void addHorizontalFooter(GroupLayout layout, GroupLayout.ParallelGroup hiG) {
		super.addHorizontalFooter(layout, hiG);
		hiG.addComponent(comboBox);
	}

	/**
	 * visits the header row
	 */
	@Override
	public void addVerticalHeader(GroupLayout layout, GroupLayout.SequentialGroup viG) {
		super.addVerticalHeader(layout, viG);
	}

	/**
	 * visits each parameter and corresponding textbox
	 */
	@Override
	public void addVerticalParam(GroupLayout layout, GroupLayout.SequentialGroup viG, String key) {
		super.addVerticalParam(layout, viG, key);
	}

	/**
	 * visits the footer row
	 */
	@Override
	public void addVerticalFooter(GroupLayout layout, GroupLayout.SequentialGroup viG) {
		super.addVerticalFooter(layout, viG);
		viG.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(comboBox));

	}

	/**
	 * visits the bottom row
	 */
	@Override
	public void addVerticalTail(GroupLayout layout, GroupLayout.SequentialGroup viG) {
		super.addVerticalTail(layout, viG);

	}

	/**
	 * additional vertical layout step
	 */
	@Override
	public void layoutExtra(GroupLayout layout, GroupLayout.SequentialGroup seqGroup) {
		super.layoutExtra(layout, seqGroup);
	}
	
	/**
	 * this panel does not use the icon position
	 */
	@Override
	public boolean usesIconPosition() {
		return false;
	}

	/**
	 * fills in the values from the specified signal
	 */
	@Override
	public void populate() {
		super.populate();
		selectValue(comboBox, choiceValues, signal.getParamValue(keys[3]));
	}

	/**
	 * validates the parameter values, showing an error dialog if one is out of range
	 */
	@Override
	public boolean checkValue() {
		boolean ok = super.checkValue();
		if (ok) {
			// check the parameters & ensure correct beginning and ending, and range
			String message = null;
			double start = getParamValue(keys[1]);
			double gain = getParamValue(keys[0]);
			if (start <= 0) {
				message = SynevioLocales.getText(keys[8]);
			} else if (start > 100) {
				message = SynevioLocales.getText(keys[8]);
			} else if (gain <= 0) {
				message = SynevioLocales.getText(keys[9]);
			} else if (gain > 100) {
				message = SynevioLocales.getText(keys[9]);
			} else if (gain < start) {
				message = SynevioLocales.getText(keys[9]);
			}
			if (message != null) {
				// show error
				JOptionPane.showMessageDialog(this, message, SynevioLocales.getText(keys[10]), JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * writes the GUI values to the signal being edited
	 */
	@Override
	public void applyChanges() {
		super.applyChanges();
		signal.mIconPosition = 1;
		signal.mDisplayWhenKnown = true;

		// get numeric values
		signal.setParamValue(keys[3], choiceValues[comboBox.getSelectedIndex()]);

	}

} // end PsarParamsPanel class

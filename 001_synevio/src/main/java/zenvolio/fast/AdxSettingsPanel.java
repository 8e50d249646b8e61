/*
 * Builds a form for editing a ParamsIndADX object: a source selector, an editable bar-count combo,
 * a line-width combo and three color combos, each beside a right-aligned label. The constructor
 * lays out the controls and then copies the parameter values into them through populate.
 * applyChanges later reads the controls back into the same fields, so the two methods must stay in
 * step. checkValue bounds the bar count and, when ParamsInd.sEnabled is false, also checks the
 * chosen source. acceptsEmpty checks the stored subject id and may reset it. Label texts come from
 * SynevioLocales using keys that decode unmasks when the class loads.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class AdxSettingsPanel extends ParamsInputPanel {

	private static final long serialVersionUID = 1L; // serial version UID
	private JLabel lineWidthLabel;
	private JComboBox lineWidthCombo;
	private JComboBox adxColorCombo;
	private JLabel adxColorLabel;
	private JComboBox plusDiColorCombo;
	private JLabel plusDiColorLabel;
	private JComboBox minusDiColorCombo;
	private JLabel minusDiColorLabel;
	private JComboBox barsCombo;
	private JLabel barsLabel;
	/**
	 * Lists the chart tab's indicators; its selected name is what applyChanges stores as
	 * params.mSubjectId.
	 */
	private ParamsTreePanel subjectSelector;
	private JLabel subjectLabel;
	/**
	 * The same object handed to the superclass, kept under its concrete type so its subject, bars,
	 * width and color fields can be read and written without casts.
	 */
	ParamsIndADX params;
	/**
	 * Static, so every panel instance shares this list as its bars combo items; because that combo
	 * is editable, a value outside the list can still be typed or shown.
	 */
	public static String[] barOptions =
			{ "", decode(""), decode(""), decode(""), decode("") };
	/**
	 * Each label asks getText2 with textKeys[2] first and one per-label entry second; acceptsEmpty
	 * writes textKeys[0] back as the subject id.
	 */
	private static final String[] textKeys = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
	
	public AdxSettingsPanel(ParamsChartWindow pcw, ParamsChartTab cht,
			ParamsIndADX p)
	{
		// The parent constructor runs first, then params is assigned before initComponents and
		// populate, because both read it.
		super(pcw, cht, p);
		params = p;
		initComponents();
		// populate needs the controls built above; an exception caught in initComponents can leave
		// some of them null when this runs.
		populate();
	}
	
	private void initComponents() {
		try {
			// One palette array backs all three color combos, which is why applyChanges can cast
			// each of their selections to Color.
			Color[] colors = zenvolio.gui.ColorCellRenderer.getPaletteColors();
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			{
				subjectLabel = new JLabel();
				subjectLabel.setText(SynevioLocales.getText2(textKeys[2], textKeys[4]));
				subjectLabel.setBounds(28, 259, 105, 28);
				subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// Depends on chartTab, which the superclass constructor sets up; the selector also
				// receives params and is then shown for that same tab.
				subjectSelector = new ParamsTreePanel(chartTab.mPCW, chartTab,
						zenvolio.indicator.Indicator.class, params);
				subjectSelector.showTab(chartTab);
			}
			{
				barsLabel = new JLabel();
				barsLabel.setText(SynevioLocales.getText2(textKeys[2], textKeys[7]));
				barsLabel.setBounds(7, 154, 126, 28);
				barsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				ComboBoxModel barsComboModel = new DefaultComboBoxModel(
						barOptions);
				barsCombo = new JComboBox(barsComboModel);
				// Editable so that a bar count missing from barOptions can be entered, and so
				// populate can show any stored mBars.
				barsCombo.setEditable(true);
				barsCombo.setSize(133, 20);
			}
			{
				lineWidthLabel = new JLabel();
				lineWidthLabel.setText(SynevioLocales.getText2(textKeys[2], textKeys[6]));
				lineWidthLabel.setBounds(14, 189, 119, 28);
				lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// The items from getLocalNames must follow the order of codes: selectIndexCode
				// maps a stored width to a position, and applyChanges maps a position back through
				// codes[index].
				ComboBoxModel lineWidthComboModel = new DefaultComboBoxModel(
						getLocalNames());
				lineWidthCombo = new JComboBox();
				lineWidthCombo.setModel(lineWidthComboModel);
				lineWidthCombo.setBounds(140, 189, 301, 28);
				lineWidthCombo.setSize(183, 20);
			}
			{
				adxColorLabel = new JLabel();
				adxColorLabel.setText(SynevioLocales.getText2(textKeys[2], textKeys[1]));
				adxColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				adxColorLabel.setBounds(14, 294, 119, 28);
			}
			{
				ComboBoxModel adxColorComboModel = new DefaultComboBoxModel(
						colors);
				adxColorCombo = new JComboBox();
				adxColorCombo.setModel(adxColorComboModel);
				applyRenderer(adxColorCombo);
			}
			{
				plusDiColorLabel = new JLabel(SynevioLocales.getText2(textKeys[2], textKeys[5]));
				plusDiColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				ComboBoxModel plusDiColorComboModel = new DefaultComboBoxModel(
						colors);
				plusDiColorCombo = new JComboBox();
				plusDiColorCombo.setModel(plusDiColorComboModel);
				applyRenderer(plusDiColorCombo);
			}
			{
				minusDiColorLabel = new JLabel(SynevioLocales.getText2(textKeys[2], textKeys[3]));
				minusDiColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				ComboBoxModel minusDiColorComboModel = new DefaultComboBoxModel(
						colors);
				minusDiColorCombo = new JComboBox();
				minusDiColorCombo.setModel(minusDiColorComboModel);
				applyRenderer(minusDiColorCombo);
			}
			this.setIgnoreRepaint(false);
			// Automatic gaps are off, so the only spacing is the container gaps and preferred gaps
			// added explicitly in the groups below.
			thisLayout.setAutoCreateContainerGaps(false);
			thisLayout.setAutoCreateGaps(false);
			// Horizontal axis: a TRAILING (right-aligned) column of labels, a related gap, then a
			// LEADING column of controls, with container gaps on both sides.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.TRAILING).addComponent(
									subjectLabel).addComponent(barsLabel)
									.addComponent(lineWidthLabel)
									.addComponent(adxColorLabel)
									.addComponent(plusDiColorLabel)
									.addComponent(minusDiColorLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.LEADING).addComponent(
									subjectSelector).addComponent(barsCombo)
									.addComponent(lineWidthCombo).addComponent(
											adxColorCombo).addComponent(
											plusDiColorCombo).addComponent(
											minusDiColorCombo))
					.addContainerGap());
			// Vertical axis: one baseline-aligned row per control and its label, in the order
			// subject, bars, line width, adx, plus-DI and minus-DI colors, with an unrelated gap
			// between rows.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(
									subjectSelector).addComponent(subjectLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(
									barsCombo).addComponent(barsLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(
									lineWidthCombo).addComponent(lineWidthLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(
									adxColorCombo).addComponent(adxColorLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(
									plusDiColorCombo).addComponent(plusDiColorLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(
									minusDiColorCombo).addComponent(minusDiColorLabel))
					.addContainerGap());
		} catch (Exception e) {
			// The exception is printed and swallowed, so the constructor still goes on to
			// populate.
			e.printStackTrace();
		}
	}

	@Override
	public void populate() {
		subjectSelector.selectByName(params.mSubjectId);
		// Converted to text because the combo items are strings; for example, an mBars of 14
		// selects "14", and the editable combo shows it even if the list lacks it.
		barsCombo.setSelectedItem(""+params.mBars);
		selectIndexCode(lineWidthCombo, codes, params.mLineWidth);
		zenvolio.gui.ColorCellRenderer.selectColor(params.mAdxColor, adxColorCombo);
		zenvolio.gui.ColorCellRenderer.selectColor(params.mPlusDIColor, plusDiColorCombo);
		zenvolio.gui.ColorCellRenderer.selectColor(params.mMinusDIColor, minusDiColorCombo);
	}
	@Override
	public boolean checkValue() {
		boolean params_ok = true;
		// s_err is true when ParamsInd.sEnabled is false, and only then is the source checked too.
		boolean s_err = !ParamsInd.sEnabled;
		// The bar count is checked against the bounds 0 and 300 whatever the flag is.
		params_ok = checkIntComboRange(barsCombo, 0, 300, barsLabel.getText());
		if (s_err) {
			// A bad bar count returns false before checkSource is reached, so only one check fails
			// per call.
			if (!params_ok)
				return false;
			params_ok = checkSource(subjectSelector, subjectLabel.getText());
			if (!params_ok)
				return false;
			return true;
		}
		// With the flag set, the result is the bar-count check alone.
		return params_ok;
	}
	
	@Override
	public boolean acceptsEmpty() {
		boolean params_ok = true;
		// Checks the mSubjectId already stored in params, not the selector's current choice.
		params_ok = checkIndicator(params.mSubjectId, subjectLabel.getText());
		// With ParamsInd.sEnabled set, the check result is returned and params is left untouched.
		if (ParamsInd.sEnabled)
			return params_ok;
		if (!params_ok) {
			// Otherwise a failed check also overwrites mSubjectId with textKeys[0] before
			// returning false.
			params.mSubjectId = textKeys[0];
			return false;
		}
		return true;
	}
	@Override
	public void applyChanges() {
		params.mSubjectId = subjectSelector.getSelectedName();
		// Needs a selection: getSelectedIndex returns -1 when nothing is chosen, and codes[-1]
		// would throw.
		params.mLineWidth = codes[lineWidthCombo.getSelectedIndex()];
		params.mBars = readIndex(barsCombo);
		// The casts hold because the color models contain only palette Colors; with no selection
		// the field becomes null.
		params.mAdxColor = (Color) adxColorCombo.getSelectedItem();
		params.mPlusDIColor = (Color) plusDiColorCombo.getSelectedItem();
		params.mMinusDIColor = (Color) minusDiColorCombo.getSelectedItem();
	}

	// Unmasks a stored string by XOR with a repeating five-value cycle.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			// The mask depends on the position modulo 5 and repeats every five characters; for
			// example, index 7 gives 7 % 5 = 2 and uses 80.
			switch (i % 5) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 16;
					break;
				default:
					mask = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}
}

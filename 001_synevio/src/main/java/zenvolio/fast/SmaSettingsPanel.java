/*
 * Builds a form for editing a ParamsIndSMA object, with combos for smoothHow, smoothWhat,
 * duration, bar width and bar color, a source selector and a center checkbox, each beside a
 * right-aligned label. The constructor first fills the shared smoothHowOptions array, then builds
 * the controls and copies params into them with populate. applyChanges reads every control back
 * into the same fields. Several combos are parallel by index to the arrays smoothHowValues,
 * indexCodes and codes, so the order of their lists carries meaning. checkValue bounds duration by
 * 0 and 300 and, when ParamsInd.sEnabled is false, also checks the source; acceptsEmpty checks the
 * stored subject id.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class SmaSettingsPanel extends ParamsInputPanel {

	private static final long serialVersionUID = 1L; // serial version UID
	private JLabel barWidthLabel;
	private JComboBox barColorCombo;
	private JLabel barColorLabel;
	private JComboBox barWidthCombo;
	private JLabel centerLabel;
	private JCheckBox centerCheckBox;
	private JComboBox durationCombo;
	private JLabel durationLabel;
	private JComboBox smoothHowCombo;
	private JLabel smoothHowLabel;
	private JComboBox smoothWhatCombo;
	private JLabel smoothWhatLabel;
	private ParamsTreePanel subjectSelector;
	private JLabel subjectLabel;
	/**
	 * The same object given to the superclass, typed concretely so that mSmoothHow, mDuration,
	 * mCenter and the other fields are reachable without casts.
	 */
	ParamsIndSMA params;
	/**
	 * Static items for the editable duration combo, shared by all instances; a stored duration
	 * outside this list is still shown as typed text.
	 */
	public static String[] durationOptions = { "", decode(""), decode(""), decode(""),
	decode("") };
	/**
	 * Passed with textKeys[9] to initArray, whose result becomes smoothHowOptions.
	 */
	public static String[] smoothHowKeys = new String[] { decode(""),
	decode("") };
	/**
	 * Null until the first constructor runs; being static, it is shared by every instance and
	 * reassigned on each construction.
	 */
	public static String[] smoothHowOptions = null;
	/**
	 * Parallel by index to the smoothHow entries: the first entry stores 2.0 and the second 1.0,
	 * so reordering one array without the other changes what is saved.
	 */
	public static double[] smoothHowValues =
	{ 2.0, 1.0 };
	/**
	 * Every label asks getText2 with textKeys[4] first; textKeys[9] feeds initArray, and
	 * acceptsEmpty writes textKeys[0] back as the reset subject id.
	 */
	private static final String[] textKeys = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };
	
	public SmaSettingsPanel(ParamsChartWindow pcw, ParamsChartTab cht,
			ParamsIndSMA p)
	{
		// The superclass must run first because initComponents uses chartTab and the inherited
		// helpers.
		super(pcw, cht, p);
		// Must run before initComponents, which builds smoothHowCombo's model from
		// smoothHowOptions.
		smoothHowOptions = SynevioLocales.initArray(smoothHowOptions, smoothHowKeys, textKeys[9]);
		params = p;
		initComponents();
		// Fills the controls built above from params, so it must come after both the assignment
		// and initComponents.
		populate();
	}
	
	private void initComponents() {
		try {
			// Palette for the single bar color combo; applyChanges casts its selection to Color.
			Color[] colors = zenvolio.gui.ColorCellRenderer.getPaletteColors();
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			{
				smoothHowLabel = new JLabel();
				smoothHowLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[6]));
				smoothHowLabel.setBounds(28, 259, 75, 20);
				smoothHowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				ComboBoxModel smoothHowComboModel = new DefaultComboBoxModel(
						smoothHowOptions);
				smoothHowCombo = new JComboBox();
				smoothHowCombo.setModel(smoothHowComboModel);
				smoothHowCombo.setBounds(140, 259, 301, 28);
			}
			{
				smoothWhatLabel = new JLabel();
				smoothWhatLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[7]));
				smoothWhatLabel.setBounds(28, 259, 105, 28);
				smoothWhatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// getLocalLabels must list entries in indexCodes order, since populate and
				// applyChanges translate between a stored smoothWhat code and a combo position
				// through that array.
				ComboBoxModel smoothWhatComboModel = new DefaultComboBoxModel(
						getLocalLabels());
				smoothWhatCombo = new JComboBox();
				smoothWhatCombo.setModel(smoothWhatComboModel);
				smoothWhatCombo.setBounds(140, 259, 301, 28);
			}
			{
				subjectLabel = new JLabel();
				subjectLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[5]));
				subjectLabel.setBounds(28, 259, 105, 28);
				subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// Uses chartTab and its mPCW, both set up by the superclass constructor, and
				// receives params as well.
				subjectSelector = new ParamsTreePanel(chartTab.mPCW, chartTab,
						zenvolio.indicator.Indicator.class, params);
				subjectSelector.showTab(chartTab);
			}
			{
				durationLabel = new JLabel();
				durationLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[1]));
				durationLabel.setBounds(7, 154, 126, 28);
				durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				ComboBoxModel durationComboModel = new DefaultComboBoxModel(
						durationOptions);
				durationCombo = new JComboBox(durationComboModel);
				// Editable so that a duration missing from durationOptions can be typed, and so
				// populate can show any stored mDuration.
				durationCombo.setEditable(true);
				durationCombo.setSize(133, 20);
			}
			{
				centerLabel = new JLabel();
				centerLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[2]));
				centerLabel.setBounds(7, 154, 126, 28);
				centerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// The caption comes from centerLabel in the label column, not from the checkbox
				// itself.
				centerCheckBox = new JCheckBox();
				centerCheckBox.setText("");
				centerCheckBox.setBounds(49, 448, 126, 28);
				centerCheckBox.setSize(21, 20);
			}
			barWidthLabel = new JLabel();
			barWidthLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[8]));
			barWidthLabel.setBounds(14, 189, 119, 28);
			barWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			{
				ComboBoxModel barWidthComboModel = new DefaultComboBoxModel(
						getLocalNames());
				barWidthCombo = new JComboBox();
				barWidthCombo.setModel(barWidthComboModel);
				barWidthCombo.setBounds(140, 189, 301, 28);
				barWidthCombo.setSize(183, 20);
			}
			{
				barColorLabel = new JLabel();
				barColorLabel.setText(SynevioLocales.getText2(textKeys[4], textKeys[3]));
				barColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				barColorLabel.setBounds(14, 294, 119, 28);
			}
			{
				ComboBoxModel barColorComboModel = new DefaultComboBoxModel(
						colors);
				barColorCombo = new JComboBox();
				barColorCombo.setModel(barColorComboModel);
				barColorCombo.setBounds(140, 294, 301, 28);
				barColorCombo.setSize(183, 20);
				applyRenderer(barColorCombo);
			}
			this.setIgnoreRepaint(false);
			thisLayout.setAutoCreateContainerGaps(false);
			// Automatic gaps are off, so only the explicit container and preferred gaps below add
			// spacing.
			thisLayout.setAutoCreateGaps(false);
			// Horizontal axis: a right-aligned column of the seven labels, a related gap, then a
			// left-aligned column of the matching controls.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.TRAILING).addComponent(
									smoothHowLabel).addComponent(
											subjectLabel)
											.addComponent(smoothWhatLabel)
											.addComponent(durationLabel)
											.addComponent(centerLabel)
											.addComponent(barWidthLabel)
											.addComponent(barColorLabel))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.LEADING).addComponent(
									smoothHowCombo).addComponent(
											subjectSelector).addComponent(
											smoothWhatCombo).addComponent(
											durationCombo).addComponent(
													centerCheckBox)
													.addComponent(barWidthCombo)
													.addComponent(barColorCombo))
					.addContainerGap());
			// Vertical axis: baseline-aligned rows in the order smoothHow, subject, smoothWhat,
			// duration, center, bar width, bar color, separated by unrelated gaps.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(
							thisLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(
									smoothHowCombo).addComponent(
									smoothHowLabel))
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addGroup(
											thisLayout.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
													.addComponent(subjectSelector)
													.addComponent(subjectLabel)).addPreferredGap(
															LayoutStyle.ComponentPlacement.UNRELATED)
															.addGroup(
																	thisLayout.createParallelGroup(
																			GroupLayout.Alignment.BASELINE)
																			.addComponent(smoothWhatCombo)
																			.addComponent(smoothWhatLabel)).addPreferredGap(
																					LayoutStyle.ComponentPlacement.UNRELATED)
																					.addGroup(
																							thisLayout.createParallelGroup(
																									GroupLayout.Alignment.BASELINE)
																									.addComponent(durationCombo)
																									.addComponent(durationLabel)).addPreferredGap(
																											LayoutStyle.ComponentPlacement.UNRELATED)
																											.addGroup(
																													thisLayout.createParallelGroup(
																															GroupLayout.Alignment.BASELINE)
																															.addComponent(centerCheckBox)
																															.addComponent(centerLabel)).addPreferredGap(
																																	LayoutStyle.ComponentPlacement.UNRELATED)
																																	.addGroup(
																																			thisLayout.createParallelGroup(
																																					GroupLayout.Alignment.BASELINE)
																																					.addComponent(barWidthCombo)
																																					.addComponent(barWidthLabel)).addPreferredGap(
																																							LayoutStyle.ComponentPlacement.UNRELATED)
																																							.addGroup(
																																									thisLayout.createParallelGroup(
																																											GroupLayout.Alignment.BASELINE)
																																											.addComponent(barColorCombo)
																																											.addComponent(barColorLabel)).addContainerGap());
		} catch (Exception e) {
			// Printed and swallowed, so the constructor still calls populate, which can hit
			// controls left null.
			e.printStackTrace();
		}
	}

	@Override
	public void populate() {
		subjectSelector.selectByName(params.mSubjectId);
		// smoothHowValues is passed alongside because the combo positions stand for those values;
		// a stored 1.0 belongs to index 1.
		selectValue(smoothHowCombo, smoothHowValues, params.mSmoothHow);
		selectIndexCode(smoothWhatCombo, indexCodes, params.mSmoothWhat);
		selectIndexCode(barWidthCombo, codes, params.mBarWidth);
		// Shown as text because the items are strings; for example, an mDuration of 20 selects or
		// displays "20".
		durationCombo.setSelectedItem(""+params.mDuration);
		zenvolio.gui.ColorCellRenderer.selectColor(params.mBarColor, barColorCombo);
		centerCheckBox.setSelected(params.mCenter);
	}
	@Override
	public boolean checkValue() {
		boolean params_ok = true;
		// s_err is true when ParamsInd.sEnabled is false, and only then is the source checked as
		// well.
		boolean s_err = !ParamsInd.sEnabled;
		// The duration is bounded by 0 and 300 whatever the flag is.
		params_ok = checkIntComboRange(durationCombo, 0, 300, durationLabel
				.getText());
		if (s_err) {
			// A failed range check returns before checkSource is called.
			if (!params_ok)
				return false;
			params_ok = checkSource(subjectSelector, subjectLabel.getText());
			if (!params_ok)
				return false;
			return true;
		}
		// With the flag set, the duration check alone decides the result.
		return params_ok;
	}
	
	@Override
	public boolean acceptsEmpty() {
		boolean params_ok = true;
		// Checks the mSubjectId stored in params, not the selector's current choice.
		params_ok = checkIndicator(params.mSubjectId, subjectLabel.getText());
		// With ParamsInd.sEnabled set, the result is returned and params is not modified.
		if (ParamsInd.sEnabled)
			return params_ok;
		if (!params_ok) {
			// Otherwise a failed check also resets mSubjectId to textKeys[0] before returning
			// false.
			params.mSubjectId = textKeys[0];
			return false;
		}
		return true;
	}
	@Override
	public void applyChanges() {
		// Index-to-value lookup: the first entry stores 2.0 and the second 1.0; with no selection
		// the index is -1 and the lookup throws.
		params.mSmoothHow = smoothHowValues[smoothHowCombo.getSelectedIndex()];
		params.mSubjectId = subjectSelector.getSelectedName();
		// Same index mapping as populate: position i saves indexCodes[i], and codes is used the
		// same way for the bar width below.
		params.mSmoothWhat = indexCodes[smoothWhatCombo.getSelectedIndex()];
		params.mBarWidth = codes[barWidthCombo.getSelectedIndex()];
		params.mDuration = readIndex(durationCombo);
		// Safe to cast because the model holds only palette Colors; with no selection mBarColor
		// becomes null.
		params.mBarColor = (Color) barColorCombo.getSelectedItem();
		params.mCenter = centerCheckBox.isSelected();
	}

	// Unmasks a stored string by XOR with a repeating five-value cycle.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			// The mask is chosen by index modulo 5; for example, index 3 uses 49 and index 5
			// starts over at 122.
			switch (i % 5) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 49;
					break;
				default:
					mask = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		// Interned, so equal unmasked strings share one instance.
		return new String(chars).intern();
	}
}

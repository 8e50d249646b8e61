/*
 * Swing form that edits a CCI indicator's settings: a source picker, an editable bar-count combo,
 * a line-width combo and two color combos. The constructor builds and lays out the widgets, then
 * `populate` copies values from the shared `params` object into them. `applyChanges` writes the
 * same five fields back into that object. `checkValue` and `acceptsEmpty` validate the entries,
 * and their behavior depends on `ParamsInd.sEnabled`. Label texts come from
 * `SynevioLocales.getText2`, always with `strings[5]` as the first argument.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.Indicator;

public class CciSettingsPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private JLabel lineWidthLabel;
	private JComboBox lineWidthCombo;
	private JComboBox cciColorCombo;
	private JLabel cciColorLabel;
	private JComboBox guideColorCombo;
	private JLabel guideColorLabel;
	private JComboBox barsCombo;
	private JLabel barsLabel;
	private ParamsTreePanel subjectPicker;
	private JLabel subjectLabel;
	/**
	 * Same object passed to `super`, kept under its CCI-specific type so the indicator's fields
	 * can be read and written without casts.
	 */
	ParamsIndCCI params;

	public CciSettingsPanel(final ParamsChartWindow main, final ParamsChartTab tab,
		final ParamsIndCCI _params) {
		super(main, tab, _params);
		params = _params;

		// `buildLayout` must come first, because `populate` dereferences the picker and combos
		// created there.
		buildLayout();
		populate();
	}

	private void buildLayout() {
		// Exceptions are printed and not rethrown, so the constructor still goes on to `populate`.
		try {
			// Colors offered by both color combos
			final Color[] supportedColors = ColorCellRenderer.getPaletteColors();

			final GroupLayout panelLayout = new GroupLayout(this);
			this.setLayout(panelLayout);
			{
				subjectLabel = new JLabel();
				subjectLabel.setText(SynevioLocales.getText2(strings[5], strings[4]));
				// Under `GroupLayout` the layout manager assigns final bounds, so these
				// `setBounds`/`setSize` values are replaced when the panel is laid out.
				subjectLabel.setBounds(28, 259, 105, 28);
				subjectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				subjectPicker = new ParamsTreePanel(chartTab.mPCW, chartTab, Indicator.class,
					params);
				subjectPicker.showTab(chartTab);
			}
			{
				barsLabel = new JLabel();
				barsLabel.setText(SynevioLocales.getText2(strings[5], strings[3]));
				barsLabel.setBounds(7, 154, 126, 28);
				barsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				barsCombo = new JComboBox(barOptions);
				// Editable so a bar count not in `barOptions` can be typed; `checkValue` limits it
				// to 0..300.
				barsCombo.setEditable(true);
				barsCombo.setSize(133, 20);
			}
			{
				lineWidthLabel = new JLabel();
				lineWidthLabel.setText(SynevioLocales.getText2(strings[5], strings[2]));
				lineWidthLabel.setBounds(14, 189, 119, 28);
				lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				// The selected position in this list is used as an index into `codes` in
				// `applyChanges`, so the names and `codes` must line up entry by entry.
				final DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(getLocalNames());
				lineWidthCombo = new JComboBox();
				lineWidthCombo.setModel(comboBoxModel);
				lineWidthCombo.setBounds(140, 189, 301, 28);
				lineWidthCombo.setSize(183, 20);
			}
			{
				cciColorLabel = new JLabel();
				cciColorLabel.setText(SynevioLocales.getText2(strings[5], strings[0]));
				cciColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				cciColorLabel.setBounds(14, 294, 119, 28);
			}
			{
				// Both color combos list the same palette, but each gets its own model, so
				// selecting in one leaves the other unchanged.
				final DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(supportedColors);
				cciColorCombo = new JComboBox();
				cciColorCombo.setModel(comboBoxModel);

				applyRenderer(cciColorCombo);
			}
			{
				guideColorLabel = new JLabel(SynevioLocales.getText2(strings[5], strings[1]));
				guideColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				final DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(supportedColors);
				guideColorCombo = new JComboBox();
				guideColorCombo.setModel(comboBoxModel);

				applyRenderer(guideColorCombo);
			}

			setIgnoreRepaint(false);
			panelLayout.setAutoCreateContainerGaps(false);
			panelLayout.setAutoCreateGaps(false);
			// Two columns: labels right-aligned against each other, inputs left-aligned, separated
			// by a related gap.
			panelLayout.setHorizontalGroup(panelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					panelLayout
						.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(subjectLabel)
						.addComponent(barsLabel)
						.addComponent(lineWidthLabel)
						.addComponent(cciColorLabel)
						.addComponent(guideColorLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
					panelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(subjectPicker)
						.addComponent(barsCombo)
						.addComponent(lineWidthCombo)
						.addComponent(cciColorCombo)
						.addComponent(guideColorCombo))
				.addContainerGap());
			// Each label shares a baseline row with its input, and rows are split by unrelated
			// gaps; the last parallel group has no components.
			panelLayout.setVerticalGroup(panelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(
					panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(subjectPicker)
						.addComponent(subjectLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(
					panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(barsCombo)
						.addComponent(barsLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(
					panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lineWidthCombo)
						.addComponent(lineWidthLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(
					panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(cciColorCombo)
						.addComponent(cciColorLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(
					panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(guideColorCombo)
						.addComponent(guideColorLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE))
				.addContainerGap());

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void populate() {
		subjectPicker.selectByName(params.mSubjectId);

		// Converted to text to match the String items; for an editable combo, a count not in the
		// list still shows, e.g. 14 displays "14".
		barsCombo.setSelectedItem("" + params.mBars);
		// Inverse of the `codes` lookup done in `applyChanges`.
		selectIndexCode(lineWidthCombo, codes, params.mLineWidth);
		ColorCellRenderer.selectColor(params.mCCIColor, cciColorCombo);
		ColorCellRenderer.selectColor(params.mGuideColor, guideColorCombo);
	}

	@Override
	public boolean checkValue() {
		final boolean keeper = ParamsInd.sEnabled;
		// With `sEnabled` set, only this range check decides the result. Otherwise a failed range
		// check (e.g. "500") returns false at once, and a passing one hands the decision to the
		// source check.
		boolean result = checkIntComboRange(barsCombo, 0, 300, barsLabel.getText());
		if (!keeper) {
			if (!result) return false;
			result = checkSource(subjectPicker, subjectLabel.getText());
		}
		if (!keeper) {
			if (!result) return false;
			result = true;
		}

		return result;
	}

	@Override
	public boolean acceptsEmpty() {
		// When `sEnabled` is clear and the indicator check fails, the subject is reset to
		// `strings[6]` before returning false. When `sEnabled` is set, the check result is
		// returned with no reset.
		boolean result = checkIndicator(params.mSubjectId, subjectLabel.getText());
		if (!ParamsInd.sEnabled) {
			if (!result) {
				params.mSubjectId = strings[6];
				return false;
			}
			result = true;
		}

		return result;
	}

	@Override
	public void applyChanges() {
		params.mSubjectId = subjectPicker.getSelectedName();
		// Needs a selection: `getSelectedIndex` returns -1 when none, which is out of range for
		// `codes`.
		params.mLineWidth = codes[lineWidthCombo.getSelectedIndex()];
		params.mBars = readIndex(barsCombo);
		// Cast holds because these non-editable combos contain only palette `Color` objects.
		params.mCCIColor = (Color) cciColorCombo.getSelectedItem();
		params.mGuideColor = (Color) guideColorCombo.getSelectedItem();
	}

	// Undoes the position-keyed XOR applied to the embedded strings
	private static String decode(final String encoded) {
		// Each char is XORed with a key picked by its position mod 5, so keys repeat every five
		// chars (index 7 uses the third key). Applying it twice returns the input, and interning
		// makes equal results share one instance.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0: {
					key = 17;
					break;
				}
				case 1: {
					key = 57;
					break;
				}
				case 2: {
					key = 9;
					break;
				}
				case 3: {
					key = 105;
					break;
				}
				default: {
					key = 37;
				}
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Public, static and non-final, so any reassignment changes the items offered by panels built
	 * afterwards.
	 */
	public static String[] barOptions;
	static {
		// Five slots: slot 0 is set directly, and slots 1..4 come from the four decoded entries.
		final String[] bo = new String[5];
		bo[0] = "";
		final String[] encoded = { "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			bo[i + 1] = decode(encoded[i]);
		}
		barOptions = bo;
	}

	/**
	 * Roles by index: 0 CCI color label, 1 guide color label, 2 line width label, 3 bars label, 4
	 * subject label, 5 first `getText2` argument, 6 fallback subject id.
	 */
	private static final String[] strings;
	static {
		final String[] encoded = { "", "", "", "", "", "", "" };
		final String[] contents = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			contents[i] = decode(encoded[i]);
		}
		strings = contents;
	}
}

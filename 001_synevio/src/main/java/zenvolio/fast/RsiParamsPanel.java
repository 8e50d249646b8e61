/*
 * Edits Relative Strength Index settings through the shared oscillator rows of TriggerLevelsPanel.
 * The style row lists RelativeStrengthIndicator's style names, populate shows the stored values,
 * and applyChanges writes the boxes back.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.indicator.RelativeStrengthIndicator;

/** Settings of the Relative Strength Index: period, averaging style, trigger levels and the line. */
public class RsiParamsPanel extends TriggerLevelsPanel {
	private static final long serialVersionUID = 1L;

	ParamsIndRSI params;

	public RsiParamsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndRSI params) {
		// 27 is the longest period offered, next to 9 and 14.
		super(window, tab, params, "27", "Style", new JComboBox(RelativeStrengthIndicator.getStyleNames()));
		this.params = params;
		populate();
	}

	@Override
	public void populate() {
		showLevels(params.mRSIPeriod, params.mTopTrigger, params.mBottomTrigger, params.mLineColor, params.mLineWidth);
		// The style names and styleValues must share one order, since the stored style is found by
		// position here and applyChanges maps the selected index back the same way.
		selectValue(kindCombo, RelativeStrengthIndicator.styleValues, params.mRSIStyle);
	}

	@Override
	public void applyChanges() {
		params.mRSIPeriod = readIndex(periodCombo);
		params.mRSIStyle = RelativeStrengthIndicator.styleValues[kindCombo.getSelectedIndex()];
		params.mTopTrigger = readDoubleValue(topCombo);
		params.mBottomTrigger = readDoubleValue(bottomCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

/*
 * Edits Money Flow Index settings through the shared oscillator rows of TriggerLevelsPanel. The
 * style row lists MfiIndicator's style names, populate shows the stored values, and applyChanges
 * writes the boxes back.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.indicator.MfiIndicator;

/** Settings of the Money Flow Index: period, averaging style, trigger levels and the line. */
public class MfiIndicatorInstance extends TriggerLevelsPanel {
	private static final long serialVersionUID = 1L;

	ParamsIndMfi params;

	public MfiIndicatorInstance(ParamsChartWindow window, ParamsChartTab tab, ParamsIndMfi params) {
		super(window, tab, params, "27", "Style", new JComboBox(MfiIndicator.getStyleNames()));
		this.params = params;
		populate();
	}

	@Override
	public void populate() {
		showLevels(params.mMFIPeriod, params.mTopTrigger, params.mBottomTrigger, params.mLineColor, params.mLineWidth);
		// The style names and styleValues must share one order: here the stored style is found
		// among the values, and applyChanges maps the selected index back, so selecting item 1
		// stores styleValues[1].
		selectValue(kindCombo, MfiIndicator.styleValues, params.mMFIStyle);
	}

	@Override
	public void applyChanges() {
		params.mMFIPeriod = readIndex(periodCombo);
		params.mMFIStyle = MfiIndicator.styleValues[kindCombo.getSelectedIndex()];
		params.mTopTrigger = readDoubleValue(topCombo);
		params.mBottomTrigger = readDoubleValue(bottomCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

/*
 * Edits a DeMarker settings object through the shared oscillator rows of TriggerLevelsPanel: the
 * constructor builds the rows, populate copies the stored values into the boxes, and applyChanges
 * writes the boxes back into the same object.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

/** Settings of the DeMarker oscillator: period, part of the bar, trigger levels and the line. */
public class DemarkerPainter extends TriggerLevelsPanel {
	private static final long serialVersionUID = 1L;

	ParamsIndDemarker params;

	public DemarkerPainter(ParamsChartWindow window, ParamsChartTab tab, ParamsIndDemarker params) {
		// The third period offered is 21, and the row of its own choice picks the bar part from
		// getLocalLabels.
		super(window, tab, params, "21", "Bar part", new JComboBox(getLocalLabels()));
		this.params = params;
		// This runs here rather than in the base, because params is only set after super returns.
		populate();
	}

	@Override
	public void populate() {
		showLevels(params.mPeriod, params.mTopTrigger, params.mBottomTrigger, params.mLineColor, params.mLineWidth);
		selectIndexCode(kindCombo, indexCodes, params.mBarChartPart);
	}

	@Override
	public void applyChanges() {
		params.mPeriod = readIndex(periodCombo);
		// The bar part combo must keep the order of indexCodes, since the selected index picks the
		// stored code.
		params.mBarChartPart = indexCodes[kindCombo.getSelectedIndex()];
		params.mTopTrigger = readDoubleValue(topCombo);
		params.mBottomTrigger = readDoubleValue(bottomCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

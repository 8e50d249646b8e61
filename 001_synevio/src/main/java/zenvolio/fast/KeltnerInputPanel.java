/*
 * Edits Keltner channel settings with the rows built by BandParamsPanel. populate hands the stored
 * subject, periods, offset, centering, colours and width to showBands, and applyChanges reads each
 * box back into the same object, taking the subject key from the tree picker.
 */
package zenvolio.fast;

import java.awt.Color;

/** Settings of the Keltner channel: subject, periods of the trend and of the band size, band offset and lines. */
public class KeltnerInputPanel extends BandParamsPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Subject", "Trend period", "Band size period", "Band offset", "Centered",
		"Average color", "Band color", "Line width" };

	ParamsIndKeltner params;

	public KeltnerInputPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndKeltner params) {
		super(window, tab, params);
		this.params = params;
		layoutBands(LABELS);
		// This runs here, not in the base, because params is only set after super returns.
		populate();
	}

	@Override
	public void populate() {
		showBands(params.mSubjectId, params.mTrendPeriod, params.mBandSizePeriod, params.mBandOffset, params.mCenter,
			params.mMovingAverageColor, params.mBandColor, params.mLineWidth);
	}

	@Override
	public void applyChanges() {
		params.mSubjectId = subjectPicker.getSelectedName();
		params.mTrendPeriod = readIndex(trendCombo);
		params.mBandSizePeriod = readIndex(bandSizeCombo);
		params.mBandOffset = readDoubleValue(offsetCombo);
		params.mCenter = centerBox.isSelected();
		params.mMovingAverageColor = (Color) averageColorCombo.getSelectedItem();
		params.mBandColor = (Color) bandColorCombo.getSelectedItem();
		// The width is looked up in codes by the selected index, so the width box must list its
		// items in the order of codes.
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

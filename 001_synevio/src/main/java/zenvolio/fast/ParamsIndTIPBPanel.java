/*
 * Edits the settings of the position in the trend bands. It uses the band rows of BandParamsPanel
 * and adds two check boxes, one for an offset given in percent and one for showing the position in
 * the band. populate and applyChanges handle the shared values first and the two boxes last.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JCheckBox;

/** Settings of the position in the trend bands: subject, periods of the trend and of the band, band offset and lines. */
public class ParamsIndTIPBPanel extends BandParamsPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The first eight labels are the ones shared with the other band panels; the last two belong,
	 * in order, to the extra rows passed to layoutBands.
	 */
	private static final String[] LABELS = { "Subject", "Trend period", "Band period", "Band offset", "Centered",
		"Average color", "Band color", "Line width", "Offset in percent", "Position in band" };

	private final JCheckBox percentBox = new JCheckBox();
	private final JCheckBox positionBox = new JCheckBox();

	ParamsIndTIPB params;

	public ParamsIndTIPBPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndTIPB params) {
		super(window, tab, params);
		this.params = params;
		// The two boxes are field initializers, ready only after super returns, so they are passed
		// in here together with the labels.
		layoutBands(LABELS, percentBox, positionBox);
		// This comes after layout so that every box exists when the stored values are shown.
		populate();
	}

	@Override
	public void populate() {
		showBands(params.mSubjectId, params.mTrendPeriod, params.mBandPeriod, params.mBandOffset, params.mCenter,
			params.mMovingAverageColor, params.mBandColor, params.mLineWidth);
		percentBox.setSelected(params.mOffsetIsPct);
		positionBox.setSelected(params.mShowPosInBand);
	}

	@Override
	public void applyChanges() {
		params.mSubjectId = subjectPicker.getSelectedName();
		params.mTrendPeriod = readIndex(trendCombo);
		params.mBandPeriod = readIndex(bandSizeCombo);
		params.mBandOffset = readDoubleValue(offsetCombo);
		params.mCenter = centerBox.isSelected();
		params.mMovingAverageColor = (Color) averageColorCombo.getSelectedItem();
		params.mBandColor = (Color) bandColorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
		params.mOffsetIsPct = percentBox.isSelected();
		params.mShowPosInBand = positionBox.isSelected();
	}
}

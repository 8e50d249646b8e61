/*
 * Edits the trend band settings. It uses the band rows of BandParamsPanel and adds a bar part box
 * and a check box for the position in the band. populate and applyChanges handle the shared values
 * first and the two extra rows last.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** Settings of the trend bands: subject, periods of the trend and of the band, band offset and lines. */
public class TrendBandsParamsPanel extends BandParamsPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The first eight labels are the ones shared with the other band panels; the last two belong,
	 * in order, to partCombo and positionBox.
	 */
	private static final String[] LABELS = { "Subject", "Trend period", "Band period", "Band offset", "Centered",
		"Average color", "Band color", "Line width", "Bar part", "Position in band" };

	/**
	 * The bar part labels must keep the order of indexCodes, because populate and applyChanges map
	 * between them by index.
	 */
	private final JComboBox partCombo = new JComboBox(getLocalLabels());
	private final JCheckBox positionBox = new JCheckBox();

	ParamsIndTIB params;

	public TrendBandsParamsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndTIB params) {
		super(window, tab, params);
		this.params = params;
		// The extra rows are fields set only after super returns, so they are passed in here.
		layoutBands(LABELS, partCombo, positionBox);
		populate();
	}

	@Override
	public void populate() {
		showBands(params.mSubjectId, params.mTrendPeriod, params.mBandPeriod, params.mBandOffset, params.mCenter,
			params.mMovingAverageColor, params.mBandColor, params.mLineWidth);
		selectIndexCode(partCombo, indexCodes, params.mBarChartPart);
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
		// The selected index picks the bar part code, so, for example, the second item stores
		// indexCodes[1].
		params.mBarChartPart = indexCodes[partCombo.getSelectedIndex()];
		params.mShowPosInBand = positionBox.isSelected();
	}
}

package zenvolio.fast;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.Indicator;

/** Settings of the trend bands: subject, periods of the trend and of the band, band offset and lines. */
public class TrendBandsParamsPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Subject", "Trend period", "Band period", "Band offset", "Centered",
		"Average color", "Band color", "Line width", "Bar part", "Position in band" };

	private final ParamsTreePanel subjectPicker;
	private final JComboBox trendCombo = numberCombo("10", "20", "21");
	private final JComboBox bandSizeCombo = numberCombo("10", "20", "21");
	private final JComboBox offsetCombo = numberCombo("1", "1.5", "2", "2.5");
	private final JCheckBox centerBox = new JCheckBox();
	private final JComboBox averageColorCombo = colorCombo();
	private final JComboBox bandColorCombo = colorCombo();
	private final JComboBox widthCombo = new JComboBox(getLocalNames());
	private final JComboBox partCombo = new JComboBox(getLocalLabels());
	private final JCheckBox positionBox = new JCheckBox();
	ParamsIndTIB params;

	public TrendBandsParamsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndTIB params) {
		super(window, tab, params);
		this.params = params;
		subjectPicker = new ParamsTreePanel(tab.mPCW, tab, Indicator.class, params);
		subjectPicker.showTab(tab);
		layoutRows(LABELS, subjectPicker, trendCombo, bandSizeCombo, offsetCombo, centerBox, averageColorCombo,
			bandColorCombo, widthCombo, partCombo, positionBox);
		populate();
	}

	@Override
	public void populate() {
		subjectPicker.selectByName(params.mSubjectId);
		trendCombo.setSelectedItem("" + params.mTrendPeriod);
		bandSizeCombo.setSelectedItem("" + params.mBandPeriod);
		offsetCombo.setSelectedItem(formatMinimal(params.mBandOffset));
		centerBox.setSelected(params.mCenter);
		ColorCellRenderer.selectColor(params.mMovingAverageColor, averageColorCombo);
		ColorCellRenderer.selectColor(params.mBandColor, bandColorCombo);
		selectIndexCode(widthCombo, codes, params.mLineWidth);
		selectIndexCode(partCombo, indexCodes, params.mBarChartPart);
		positionBox.setSelected(params.mShowPosInBand);
	}

	@Override
	public boolean checkValue() {
		return checkSource(subjectPicker, LABELS[0])
			&& checkIntComboRange(trendCombo, 1, 300, LABELS[1])
			&& checkIntComboRange(bandSizeCombo, 1, 300, LABELS[2])
			&& checkDoubleComboRange(offsetCombo, 0, 100, LABELS[3]);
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
		params.mBarChartPart = indexCodes[partCombo.getSelectedIndex()];
		params.mShowPosInBand = positionBox.isSelected();
	}
}

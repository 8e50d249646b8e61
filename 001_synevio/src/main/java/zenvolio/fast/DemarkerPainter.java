package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;

/** Settings of the DeMarker oscillator: period, part of the bar, trigger levels and the line. */
public class DemarkerPainter extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Period", "Bar part", "Top trigger", "Bottom trigger", "Color", "Line width" };

	private final JComboBox periodCombo = numberCombo("9", "14", "21");
	private final JComboBox partCombo = new JComboBox(getLocalLabels());
	private final JComboBox topCombo = numberCombo("70", "80");
	private final JComboBox bottomCombo = numberCombo("20", "30");
	private final JComboBox colorCombo = colorCombo();
	private final JComboBox widthCombo = new JComboBox(getLocalNames());
	ParamsIndDemarker params;

	public DemarkerPainter(ParamsChartWindow window, ParamsChartTab tab, ParamsIndDemarker params) {
		super(window, tab, params);
		this.params = params;
		layoutRows(LABELS, periodCombo, partCombo, topCombo, bottomCombo, colorCombo, widthCombo);
		populate();
	}

	@Override
	public void populate() {
		periodCombo.setSelectedItem("" + params.mPeriod);
		selectIndexCode(partCombo, indexCodes, params.mBarChartPart);
		topCombo.setSelectedItem(formatMinimal(params.mTopTrigger));
		bottomCombo.setSelectedItem(formatMinimal(params.mBottomTrigger));
		ColorCellRenderer.selectColor(params.mLineColor, colorCombo);
		selectIndexCode(widthCombo, codes, params.mLineWidth);
	}

	@Override
	public boolean checkValue() {
		return checkIntComboRange(periodCombo, 1, 300, LABELS[0])
			&& checkDoubleComboRange(topCombo, 0, 100, LABELS[2])
			&& checkDoubleComboRange(bottomCombo, 0, 100, LABELS[3]);
	}

	@Override
	public void applyChanges() {
		params.mPeriod = readIndex(periodCombo);
		params.mBarChartPart = indexCodes[partCombo.getSelectedIndex()];
		params.mTopTrigger = readDoubleValue(topCombo);
		params.mBottomTrigger = readDoubleValue(bottomCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

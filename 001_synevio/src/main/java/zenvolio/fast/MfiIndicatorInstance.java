package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.MfiIndicator;

/** Settings of the Money Flow Index: period, averaging style, trigger levels and the line. */
public class MfiIndicatorInstance extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Period", "Style", "Top trigger", "Bottom trigger", "Color", "Line width" };

	private final JComboBox periodCombo = numberCombo("9", "14", "27");
	private final JComboBox styleCombo = new JComboBox(MfiIndicator.getStyleNames());
	private final JComboBox topCombo = numberCombo("70", "80");
	private final JComboBox bottomCombo = numberCombo("20", "30");
	private final JComboBox colorCombo = colorCombo();
	private final JComboBox widthCombo = new JComboBox(getLocalNames());
	ParamsIndMfi params;

	public MfiIndicatorInstance(ParamsChartWindow window, ParamsChartTab tab, ParamsIndMfi params) {
		super(window, tab, params);
		this.params = params;
		layoutRows(LABELS, periodCombo, styleCombo, topCombo, bottomCombo, colorCombo, widthCombo);
		populate();
	}

	@Override
	public void populate() {
		periodCombo.setSelectedItem("" + params.mMFIPeriod);
		selectValue(styleCombo, MfiIndicator.styleValues, params.mMFIStyle);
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
		params.mMFIPeriod = readIndex(periodCombo);
		params.mMFIStyle = MfiIndicator.styleValues[styleCombo.getSelectedIndex()];
		params.mTopTrigger = readDoubleValue(topCombo);
		params.mBottomTrigger = readDoubleValue(bottomCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

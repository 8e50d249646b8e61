package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;

/** Settings of On Balance Volume: the scaling of the sum and the line. */
public class ObvIndicatorInstance extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Scaling", "Color", "Line width" };

	private final JComboBox scalingCombo = numberCombo("1", "0.001", "0.000001");
	private final JComboBox colorCombo = colorCombo();
	private final JComboBox widthCombo = new JComboBox(getLocalNames());
	ParamsIndObv params;

	public ObvIndicatorInstance(ParamsChartWindow window, ParamsChartTab tab, ParamsIndObv params) {
		super(window, tab, params);
		this.params = params;
		layoutRows(LABELS, scalingCombo, colorCombo, widthCombo);
		populate();
	}

	@Override
	public void populate() {
		scalingCombo.setSelectedItem(formatMinimal(params.mScaling));
		ColorCellRenderer.selectColor(params.mLineColor, colorCombo);
		selectIndexCode(widthCombo, codes, params.mLineWidth);
	}

	@Override
	public boolean checkValue() {
		return checkDoubleComboRange(scalingCombo, 0, Double.MAX_VALUE, LABELS[0]);
	}

	@Override
	public void applyChanges() {
		params.mScaling = readDoubleValue(scalingCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

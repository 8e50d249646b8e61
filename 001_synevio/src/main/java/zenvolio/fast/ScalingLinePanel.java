/*
 * Base panel for summing indicators. It builds three rows (scaling, colour and line width) and
 * gives subclasses showLine for their populate. It also checks the scaling before changes are
 * applied. Subclasses own their params field and applyChanges.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;

/** Settings of a summing indicator (Accumulation/Distribution, On Balance Volume): the scaling of the sum and the line. */
public abstract class ScalingLinePanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Scaling", "Color", "Line width" };

	/**
	 * The scaling offers 1, 0.001 and 0.000001, each a thousandth of the one before.
	 */
	final JComboBox scalingCombo = numberCombo("1", "0.001", "0.000001");
	final JComboBox colorCombo = colorCombo();
	final JComboBox widthCombo = new JComboBox(getLocalNames());

	public ScalingLinePanel(ParamsChartWindow window, ParamsChartTab tab, ParamsInd params) {
		super(window, tab, params);
		layoutRows(LABELS, scalingCombo, colorCombo, widthCombo);
	}

	void showLine(double scaling, Color color, int width) {
		scalingCombo.setSelectedItem(formatMinimal(scaling));
		ColorCellRenderer.selectColor(color, colorCombo);
		// The width is found through codes, so the width box lists its names in the order of
		// codes.
		selectIndexCode(widthCombo, codes, width);
	}

	@Override
	public boolean checkValue() {
		// Only the scaling is checked, against 0 to Double.MAX_VALUE; colour and width come from
		// fixed lists.
		return checkDoubleComboRange(scalingCombo, 0, Double.MAX_VALUE, LABELS[0]);
	}
}

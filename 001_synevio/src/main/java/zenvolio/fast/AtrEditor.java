/*
 * An editor panel for an Average True Range indicator's settings. populate copies the bar count,
 * color and line width from the parameters into three combos, checkValue accepts bar counts from 1
 * to 300, and applyChanges writes the combos back. The same codes array turns the width combo's
 * index into a line width and back.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;

/** Settings of the Average True Range: the number of bars averaged and the line. */
public class AtrEditor extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Bars", "Color", "Line width" };

	private final JComboBox barsCombo = numberCombo("7", "14", "21");
	private final JComboBox colorCombo = colorCombo();
	private final JComboBox widthCombo = new JComboBox(getLocalNames());
	ParamsIndAtr params;

	public AtrEditor(ParamsChartWindow window, ParamsChartTab tab, ParamsIndAtr params) {
		super(window, tab, params);
		this.params = params;
		layoutRows(LABELS, barsCombo, colorCombo, widthCombo);
		// populate runs after layoutRows so the combos exist on screen with the current parameters
		// selected.
		populate();
	}

	@Override
	public void populate() {
		barsCombo.setSelectedItem("" + params.mBars);
		ColorCellRenderer.selectColor(params.mLineColor, colorCombo);
		selectIndexCode(widthCombo, codes, params.mLineWidth);
	}

	@Override
	public boolean checkValue() {
		// Reports the problem under the label "Bars". applyChanges is expected only after this
		// passes.
		return checkIntComboRange(barsCombo, 1, 300, LABELS[0]);
	}

	@Override
	public void applyChanges() {
		params.mBars = readIndex(barsCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		// The width combo's index selects from codes, the same array populate uses with
		// selectIndexCode, so the mapping stays symmetric.
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

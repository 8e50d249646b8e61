/*
 * Edits the settings of a Williams %R indicator held in params. The constructor lays out four
 * combo rows and then fills them from params through populate. checkValue accepts only a period
 * from 1 to 300. applyChanges writes the four choices back into params. The part and width combos
 * turn a selected index into a stored code through the inherited indexCodes and codes arrays, so
 * each combo's item order has to match its array.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;

/** Settings of Williams %R: the period, the part of the bar and the line. */
public class WilliamsRPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Row captions in the same order as the combos given to layoutRows; LABELS[0] is also passed
	 * to checkIntComboRange as the name of the checked field.
	 */
	private static final String[] LABELS = { "Period", "Bar part", "Color", "Line width" };

	private final JComboBox periodCombo = numberCombo("10", "14", "20");
	private final JComboBox partCombo = new JComboBox(getLocalLabels());
	private final JComboBox colorCombo = colorCombo();
	private final JComboBox widthCombo = new JComboBox(getLocalNames());
	ParamsIndWilliamsR params;

	public WilliamsRPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndWilliamsR params) {
		super(window, tab, params);
		this.params = params;
		layoutRows(LABELS, periodCombo, partCombo, colorCombo, widthCombo);
		// Runs last because populate reads params, which is only stored on the line before, and
		// fills combos that layoutRows has already placed.
		populate();
	}

	@Override
	public void populate() {
		periodCombo.setSelectedItem("" + params.mRPeriod);
		// The part and width combos are selected by looking their stored code up in the code
		// array, the reverse of the index lookup in applyChanges.
		selectIndexCode(partCombo, indexCodes, params.mSmoothWhat);
		ColorCellRenderer.selectColor(params.mLineColor, colorCombo);
		selectIndexCode(widthCombo, codes, params.mLineWidth);
	}

	@Override
	public boolean checkValue() {
		return checkIntComboRange(periodCombo, 1, 300, LABELS[0]);
	}

	@Override
	public void applyChanges() {
		params.mRPeriod = readIndex(periodCombo);
		// The selected index picks the code at the same position in indexCodes, so item i of
		// partCombo stands for indexCodes[i].
		params.mSmoothWhat = indexCodes[partCombo.getSelectedIndex()];
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

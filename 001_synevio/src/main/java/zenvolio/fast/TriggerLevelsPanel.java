/*
 * Base panel for oscillators between 0 and 100. It builds six rows: period, one choice given by
 * the subclass, top and bottom triggers, colour and width. Subclasses call showLevels in their
 * populate and read these boxes in their applyChanges. checkValue guards the period and both
 * triggers.
 */
package zenvolio.fast;

import java.awt.Color;

import javax.swing.JComboBox;

import zenvolio.gui.ColorCellRenderer;

/** Settings of an oscillator between 0 and 100 (MFI, RSI, DeMarker): period, one choice of its own, trigger levels and the line. */
public abstract class TriggerLevelsPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private final String[] labels;

	final JComboBox periodCombo;
	final JComboBox kindCombo;
	final JComboBox topCombo = numberCombo("70", "80");
	final JComboBox bottomCombo = numberCombo("20", "30");
	final JComboBox colorCombo = colorCombo();
	final JComboBox widthCombo = new JComboBox(getLocalNames());

	public TriggerLevelsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsInd params, String longPeriod, String kindLabel, JComboBox kindCombo) {
		super(window, tab, params);
		// The labels are built here because the second one comes from kindLabel, which field
		// initializers cannot see.
		labels = new String[] { "Period", kindLabel, "Top trigger", "Bottom trigger", "Color", "Line width" };
		// The third period is supplied by the subclass, so the offered periods are 9, 14 and
		// longPeriod.
		periodCombo = numberCombo("9", "14", longPeriod);
		this.kindCombo = kindCombo;
		layoutRows(labels, periodCombo, kindCombo, topCombo, bottomCombo, colorCombo, widthCombo);
	}

	void showLevels(int period, double top, double bottom, Color color, int width) {
		periodCombo.setSelectedItem("" + period);
		topCombo.setSelectedItem(formatMinimal(top));
		bottomCombo.setSelectedItem(formatMinimal(bottom));
		ColorCellRenderer.selectColor(color, colorCombo);
		selectIndexCode(widthCombo, codes, width);
	}

	@Override
	public boolean checkValue() {
		// && stops at the first failing check, so the period (1 to 300) is tested before the top
		// and bottom triggers (0 to 100 each).
		return checkIntComboRange(periodCombo, 1, 300, labels[0])
			&& checkDoubleComboRange(topCombo, 0, 100, labels[2])
			&& checkDoubleComboRange(bottomCombo, 0, 100, labels[3]);
	}
}

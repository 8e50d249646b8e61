/*
 * Edits the lag of a lagged main series in one number box, and checkValue guards the range before
 * applyChanges stores it.
 */
package zenvolio.fast;

import javax.swing.JComboBox;

/** Settings of the lagged main series: the number of bars it is shifted by. */
public class LaggedSettingsPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] LABELS = { "Lag (bars)" };

	private final JComboBox lagCombo = numberCombo("9", "26", "52");
	ParamsIndMainLagged params;

	public LaggedSettingsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndMainLagged params, ChartContext context) {
		super(window, tab, params);
		this.params = params;
		// lagCombo is set only after super returns, so its row is laid out here.
		layoutRows(LABELS, lagCombo);
		populate();
	}

	@Override
	public void populate() {
		lagCombo.setSelectedItem("" + params.mLag);
	}

	@Override
	public boolean checkValue() {
		// Any lag from 0 to 300 passes, so a lag of 0 is accepted.
		return checkIntComboRange(lagCombo, 0, 300, LABELS[0]);
	}

	@Override
	public void applyChanges() {
		params.mLag = readIndex(lagCombo);
	}
}

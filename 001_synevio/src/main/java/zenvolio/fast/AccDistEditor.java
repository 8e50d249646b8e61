/*
 * Shows and edits the Accumulation/Distribution settings: populate fills the inherited controls
 * from params, and applyChanges writes the selections back.
 */
package zenvolio.fast;

import java.awt.Color;

/** Settings of Accumulation/Distribution: the scaling of the sum and the line. */
public class AccDistEditor extends ScalingLinePanel {
	private static final long serialVersionUID = 1L;

	ParamsIndAccDist params;

	public AccDistEditor(ParamsChartWindow window, ParamsChartTab tab, ParamsIndAccDist params) {
		super(window, tab, params);
		this.params = params;
		populate();
	}

	@Override
	public void populate() {
		showLine(params.mScaling, params.mLineColor, params.mLineWidth);
	}

	@Override
	public void applyChanges() {
		params.mScaling = readDoubleValue(scalingCombo);
		params.mLineColor = (Color) colorCombo.getSelectedItem();
		// The width comes from codes by the combo's selected index, so both must list the widths
		// in the same order.
		params.mLineWidth = codes[widthCombo.getSelectedIndex()];
	}
}

/*
 * A base panel for indicators drawn as bands around a trend line. It holds eight shared fields: a
 * subject picker, trend and band periods, band offset, a center check box, two colors and a line
 * width. A subclass calls layoutBands with its labels and extra fields, and showBands to fill the
 * shared fields. checkValue validates the first four fields, and it uses the labels kept by
 * layoutBands, so layoutBands must run first.
 */
package zenvolio.fast;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import zenvolio.gui.ColorCellRenderer;
import zenvolio.indicator.Indicator;

/** Settings of bands about a trend (trend bands, Keltner channel): subject, periods of the trend and of the band, band offset and lines. */
public abstract class BandParamsPanel extends ParamsInputPanel {
	private static final long serialVersionUID = 1L;

	private String[] labels;

	/**
	 * Chooses the indicator the bands are drawn about, among the indicators of the given tab.
	 */
	final ParamsTreePanel subjectPicker;
	final JComboBox trendCombo = numberCombo("10", "20", "21");
	final JComboBox bandSizeCombo = numberCombo("10", "20", "21");
	final JComboBox offsetCombo = numberCombo("1", "1.5", "2", "2.5");
	final JCheckBox centerBox = new JCheckBox();
	final JComboBox averageColorCombo = colorCombo();
	final JComboBox bandColorCombo = colorCombo();
	final JComboBox widthCombo = new JComboBox(getLocalNames());

	public BandParamsPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsInd params) {
		super(window, tab, params);
		subjectPicker = new ParamsTreePanel(tab.mPCW, tab, Indicator.class, params);
		subjectPicker.showTab(tab);
	}

	// Lays out the fields of the bands, then the given fields of the subclass.
	void layoutBands(String[] labels, JComponent... moreFields) {
		this.labels = labels;
		// copyOf fits the eight band fields into an array as long as labels, so the labels define
		// the row count. For example, 10 labels with two extra fields give rows 0–7 for the bands
		// and 8–9 for the extras. labels must then have at least 8 + moreFields.length entries.
		JComponent[] fields = Arrays.copyOf(new JComponent[] { subjectPicker, trendCombo, bandSizeCombo, offsetCombo, centerBox,
			averageColorCombo, bandColorCombo, widthCombo }, labels.length);
		System.arraycopy(moreFields, 0, fields, 8, moreFields.length);
		layoutRows(labels, fields);
	}

	void showBands(String subjectId, int trendPeriod, int bandPeriod, double bandOffset, boolean center, Color averageColor,
		Color bandColor, int lineWidth) {
		subjectPicker.selectByName(subjectId);
		trendCombo.setSelectedItem("" + trendPeriod);
		bandSizeCombo.setSelectedItem("" + bandPeriod);
		// The offset is a double, so it goes through formatMinimal rather than string
		// concatenation like the integer periods.
		offsetCombo.setSelectedItem(formatMinimal(bandOffset));
		centerBox.setSelected(center);
		ColorCellRenderer.selectColor(averageColor, averageColorCombo);
		ColorCellRenderer.selectColor(bandColor, bandColorCombo);
		selectIndexCode(widthCombo, codes, lineWidth);
	}

	@Override
	public boolean checkValue() {
		// The checks run in row order and stop at the first failure. Each is reported under the
		// label at the same index as its field. Offsets from 0 to 100 are accepted, and the two
		// periods from 1 to 300.
		return checkSource(subjectPicker, labels[0])
			&& checkIntComboRange(trendCombo, 1, 300, labels[1])
			&& checkIntComboRange(bandSizeCombo, 1, 300, labels[2])
			&& checkDoubleComboRange(offsetCombo, 0, 100, labels[3]);
	}
}

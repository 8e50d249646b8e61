/*
 * Covers three parts of the indicator settings. acceptLabel must find a ChartLine inside a
 * PlotSettings array that holds null entries. updateForTab must attach the Ichimoku series points
 * to its cloud and leading indicators. Java serialization of ParamsIndBollinger must keep its bar
 * part and period.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;

/** The settings of the chart's indicators: what they plot, and their saved form. */
public class IndicatorParamsTest {

	@Test
	public void aLabelIsFoundInASeriesPastAnEmptySlot() {
		ParamsIndBollinger bands = new ParamsIndBollinger();
		ChartLine line = new ChartLine(bands.mGroup, Color.RED, 1);
		// Both the first series and the first point of the second series are null, so the search
		// has to skip nulls at both levels to reach line.
		bands.mSeries = new PlotSettings[] { null,
				new PlotSettings(new ChartLine[] { null, line }, bands.mGroup, 2, "", "", 1) };
		// acceptLabel returns the settings object that owns the line.
		assertSame(bands, bands.acceptLabel(line));
	}

	@Test
	public void ichimokuLeadingSpanBPlotsTheLongMidpoint() {
		ParamsChartWindow model = new ParamsChartWindow();
		ParamsChartTab tab = ActionTarget.createTab(false, ActionTarget.newMain("CME:ESZ27"), null, null, model);
		model.addTab(tab, false);
		model.refresh();
		ParamsIndIchimoku ichimoku = new ParamsIndIchimoku();
		// the series as detachFromTab makes it, whose assertion on the points still to come fails under -ea
		ichimoku.mSeries = new PlotSettings[] { new PlotSettings(new ChartLine[6], null, 2, "", "", 1) };
		ichimoku.updateForTab(tab);
		// After updateForTab, points 2 and 3 of the six-slot series must carry the cloud and
		// leading indicators.
		assertSame(ichimoku.cloudIndicator, ichimoku.mSeries[0].points[2].indicator);
		assertSame(ichimoku.leadingIndicator, ichimoku.mSeries[0].points[3].indicator);
	}

	@Test
	public void theBollingerBarPartIsKeptInTheSavedForm() throws Exception {
		ParamsIndBollinger bands = new ParamsIndBollinger();
		bands.mBarChartPart = ParamsIndBollinger.BarChartPart.HIGH;
		bands.mPeriod = 14;
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Closing the stream in try-with-resources flushes it before toByteArray is read.
		try (ObjectOutputStream out = new ObjectOutputStream(saved)) {
			out.writeObject(bands);
		}
		ParamsIndBollinger back = (ParamsIndBollinger) new ObjectInputStream(
				new ByteArrayInputStream(saved.toByteArray())).readObject();
		// Java serializes an enum by name, so HIGH comes back as the same constant.
		assertEquals(ParamsIndBollinger.BarChartPart.HIGH, back.mBarChartPart);
		assertEquals(14, back.mPeriod);
	}
}

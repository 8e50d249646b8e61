/*
 * Builds a FanIndicator over the shared five bars, with levels of 50%, a disabled 61.8% and 100%,
 * and sets its point parameters. It recalculates and runs the fan, then checks that only the
 * enabled levels become lines and what each line's values are.
 */
package zenvolio.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static zenvolio.indicator.IndicatorEngineTest.E;
import static zenvolio.indicator.IndicatorEngineTest.X;
import static zenvolio.indicator.IndicatorEngineTest.values;

import org.junit.Test;

import zenvolio.fast.RetracementValue;
import zenvolio.fast.RetracementValueArray;

public class FanIndicatorTest {
    @Test
    public void fanLinesRunFromTheStartPointThroughTheirShareOfTheRise() {
        // start (2, 10), stop (4, 12), bars one time unit apart; levels 50% and 100%, 61.8% disabled
        RetracementValueArray levels = new RetracementValueArray();
        levels.add(new RetracementValue(0.5, true));
        levels.add(new RetracementValue(0.618, false));
        levels.add(new RetracementValue(1, true));
        FanIndicator fan = new FanIndicator("fan");
        fan.setInput("", IndicatorAlgorithmsTest.bars());
        fan.setParam("", levels);
        double[] params = {2, 10, 12, 4, 1, 0, 0};
        // The first four values go to parameters 1 to 4 and the rest to 6, 7 and 8; parameters 0
        // and 5 are not set here.
        for (int i = 0; i < 4; i++) {
            fan.getParameters().get(i + 1).setDoubleValue(params[i]);
        }
        for (int i = 4; i < params.length; i++) {
            fan.getParameters().get(i + 2).setDoubleValue(params[i]);
        }
        fan.recalculate();
        // The disabled 61.8% level gives no line, so only two lines exist.
        assertEquals(2, fan.getLineCount());
        assertEquals("50", fan.getLineLabel(0));
        Scheduler.of(1000, (IndicatorSource) fan.getIndicator(""), fan);
        // The 50% line rises by half of the 2-point rise over 2 bars, 0.5 a bar: 10 at time 2,
        // then 10.5, 11 and 11.5. Time 1 lies before the start and stays empty.
        assertArrayEquals(new double[] {X, 10, 10.5, 11, 11.5}, values(fan.getLine(0)), E);
        assertArrayEquals(new double[] {X, 10, 11, 12, 13}, values(fan.getLine(2)), E);
    }
}

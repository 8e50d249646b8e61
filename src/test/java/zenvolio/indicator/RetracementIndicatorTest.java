/*
 * Checks that each retracement level line sits at its fraction of the start-to-stop range,
 * measured back from the stop. It also checks that a disabled level stays empty and that swapping
 * start and stop moves the levels.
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

public class RetracementIndicatorTest {
    @Test
    public void levelsLieAtTheirShareOfTheRangeBackFromTheStopPrice() {
        // rise from 10 to 20; levels 0% and 50%, 25% disabled
        RetracementValueArray levels = new RetracementValueArray();
        levels.add(new RetracementValue(0, true));
        levels.add(new RetracementValue(0.25, false));
        levels.add(new RetracementValue(0.5, true));
        RetracementIndicator retracement = new RetracementIndicator(null);
        retracement.setParam("", IndicatorAlgorithmsTest.bars());
        retracement.startPriceParam.value = 10;
        retracement.stopPriceParam.value = 20;
        retracement.setParam("", levels);
        Scheduler.of(1000, retracement);
        assertEquals(2, retracement.countEnabled());
        assertArrayEquals(new double[] {20, 20, 20, 20, 20}, values(retracement.getLevel(0)), E);
        // The disabled 25% level keeps its list position, index 1, but every bar of it is empty.
        assertArrayEquals(new double[] {X, X, X, X, X}, values(retracement.getLevel(1)), E);
        // 50% of the range 10, measured back from 20, gives 15.
        assertArrayEquals(new double[] {15, 15, 15, 15, 15}, values(retracement.getLevel(2)), E);
        // a fall from 20 to 10 puts the 0% level at the bottom
        retracement.startPriceParam.value = 20;
        retracement.stopPriceParam.value = 10;
        // levelPrice reads the changed prices without another scheduler run, so it follows the
        // parameters at call time.
        assertEquals(10, retracement.levelPrice(0), E);
    }
}

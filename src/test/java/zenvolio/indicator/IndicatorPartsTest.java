/*
 * Tests indicator parts that need no chain of inputs: a random quote history, a serialized state,
 * a rounded step list and a moving average's default length. Each test builds its own object and
 * shares no state with the others. The moving-average test takes its price series from the engine
 * test's closes helper.
 */
package zenvolio.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import synevio.types.Utils;
import zenvolio.quotes.Instrument;

public class IndicatorPartsTest {
    @Test(timeout = 10000)
    public void randomQuotesStartTheirHistoryBeforeNow() {
        RandomQuoteIndicator quotes = new RandomQuoteIndicator();
        quotes.symbol = "TEST";
        quotes.price = 60000; // one-minute steps
        quotes.maxSteps = 5;
        quotes.stepsPerBar = 100;
        quotes.sampleCount = 1;
        quotes.engine = new Instrument("TEST", 2);
        quotes.scale = 1;
        quotes.upperBound = 100;
        quotes.ceilingPrice = 86400000; // the whole day
        // Advancing to the present fills the history. The check against one day back shows that
        // its first bar is timed relative to now.
        quotes.advance(Utils.now());
        // five one-minute steps start some 17 minutes back, not at 1970
        assertTrue(quotes.barCount() > 0);
        assertTrue(quotes.timeAt(0) > Utils.now() - 86400000);
    }

    /**
     * Closing the stream flushes its buffered bytes, so the array is complete before it is
     * returned.
     */
    static byte[] serialized(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void aSavedStateReadsBackAsItWas() throws Exception {
        SerializableState state = new SerializableState();
        state.setTag("tag");
        byte[] saved = serialized(state);
        Object read = new ObjectInputStream(new ByteArrayInputStream(saved)).readObject();
        // Serializing the read copy again and comparing bytes checks that every written field came
        // back, the tag among them.
        assertArrayEquals(saved, serialized(read));
    }

    @Test(timeout = 10000)
    public void aRoundedStepListMovesOnByWholeNumbersAndAStartOfZeroIsRefused() {
        StartTargetIndicator steps = new StartTargetIndicator(null, "", "", "", 1, 5, 1, 1.2, true);
        assertEquals(4, steps.limit); // 1, 2, 3, 4
        steps.select(3);
        assertEquals(4, steps.value, 0);
        try {
            // fail() throws an AssertionError, which the RuntimeException catch does not take, so
            // the test fails if a zero start is accepted.
            new StartTargetIndicator(null, "", "", "", 0, 5, 1, 1.2, false);
            fail();
        } catch (RuntimeException refused) {
        }
    }

    @Test
    public void aMovingAverageAveragesSevenBarsUnlessToldOtherwise() {
        SimpleMovingAverage sma = new SimpleMovingAverage("sma", "", "");
        sma.setInput("", IndicatorEngineTest.closes(1, 2, 3, 4, 5, 6, 7, 8));
        sma.getParameters().get(2).setDoubleValue(0); // not centred
        Scheduler.of(1000, sma);
        assertEquals(5, sma.valueAt(7), IndicatorEngineTest.E); // (2 + ... + 8) / 7
    }
}

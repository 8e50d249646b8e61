package zenvolio.indicator;

import static org.junit.Assert.assertTrue;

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
        quotes.advance(Utils.now());
        // five one-minute steps start some 17 minutes back, not at 1970
        assertTrue(quotes.barCount() > 0);
        assertTrue(quotes.timeAt(0) > Utils.now() - 86400000);
    }
}

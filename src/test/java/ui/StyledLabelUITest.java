/*
 * Checks that splitLines keeps each empty line, even a leading one, as a null entry.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StyledLabelUITest {

    @Test
    public void blankLinesKeepTheirRows() {
        assertArrayEquals(new String[] {null, "Bid", null, "Ask"}, new StyledLabelUI().splitLines("\nBid\n\nAsk"));
    }
}

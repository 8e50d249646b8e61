package synevio;

import static org.junit.Assert.assertNull;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;

/** The symbol finder. */
public class OptionChainFrameTest {

	@Rule
	public TradingStandIn standIn = new TradingStandIn();

	@Test
	public void aSettledSelectionReplacesTheDetailsShown() {
		OptionChainFrame frame = new OptionChainFrame();
		int i = ExportType.OPTIONS.ordinal();
		frame.resultLists[i].setListData(new Object[] { "ES" });
		frame.resultSplits[i].setRightComponent(new JLabel());
		frame.resultLists[i].setSelectedIndex(0);
		// the stand-in lists no options, so the series has no chain to show
		assertNull(frame.resultSplits[i].getRightComponent());
	}
}

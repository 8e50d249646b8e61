package synevio;

import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSearchType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutrightSearchListener implements ActionListener {
	final SymbolFinderFrame panel;
	private final MarketType tabType;

	OutrightSearchListener(final SymbolFinderFrame panel, final MarketType tabType) {
		this.panel = panel;
		this.tabType = tabType;
	}	
	
	public void actionPerformed(ActionEvent e) {
		for (Object selected : this.panel.resultLists[this.tabType.ordinal()].getSelectedValues()) {
			String symbol = (String) selected;
			this.panel.filteredPaths =
				this.panel.findPaths(new SymbolFinderSearchSelector(SymbolFinderSearchType.OUTRIGHT, symbol, !SymbolFinderFrame.isFilterChecked(this.panel)));
			this.panel.resultSplits[MarketType.OUTRIGHT_RESULTS.ordinal()].setLeftComponent(this.panel.buildPathsTable(this.panel.filteredPaths, symbol));
			this.panel.resultSplits[MarketType.OUTRIGHT_RESULTS.ordinal()].setRightComponent(null);
			this.panel.tabs.setSelectedIndex(MarketType.OUTRIGHT_RESULTS.ordinal());
		}
	}

}

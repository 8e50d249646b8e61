/*
 * Runs an outright symbol search for each symbol selected in one tab's result list and shows the
 * found paths in the outright results tab.
 */
package synevio;

import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSearchType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutrightSearchListener implements ActionListener {
	final OptionChainFrame panel;
	private final ExportType tabType;

	OutrightSearchListener(final OptionChainFrame panel, final ExportType tabType) {
		this.panel = panel;
		this.tabType = tabType;
	}	
	
	public void actionPerformed(ActionEvent e) {
		// Each pass overwrites filteredPaths and the split's left side, so with several selections
		// the last symbol's table stays; with none, nothing changes.
		for (Object selected : this.panel.resultLists[this.tabType.ordinal()].getSelectedValues()) {
			String symbol = (String) selected;
			// The third selector argument is true when no option is selected in the panel.
			this.panel.filteredPaths =
				this.panel.findPaths(new SymbolFinderSearchSelector(SymbolFinderSearchType.OUTRIGHT, symbol, !OptionChainFrame.isOptionSelected(this.panel)));
			this.panel.resultSplits[ExportType.OUTRIGHT_RESULTS.ordinal()].setLeftComponent(this.panel.buildPathsTable(this.panel.filteredPaths, symbol));
			this.panel.resultSplits[ExportType.OUTRIGHT_RESULTS.ordinal()].setRightComponent(null);
			this.panel.tabs.setSelectedIndex(ExportType.OUTRIGHT_RESULTS.ordinal());
		}
	}

}

/*
 * Action handler for the option chain search field. When the text is not a known symbol, it runs a
 * text search and shows the results in the text-results tab; in mode 0 it then clears the field
 * and stops. Otherwise, it runs an outright search whose results fill and select the outright tab.
 * Both searches get a flag that is the inverse of the frame's option selection.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSearchType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class TextSearchListener implements ActionListener {
    final JTextField searchField;
    final OptionChainFrame owner;
    private final FilteredTextField input;

    TextSearchListener(OptionChainFrame owner, FilteredTextField input) {
        this.owner = owner;
        this.input = input;
        // searchField and input are the same object, and searchField is the one used for reading
        // the text.
        this.searchField= input;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // text search
        if (null==SecurityDefinitions.getDefinitionBySymbol(searchField.getText())) {
            SymbolFinderSearchSelector options = new SymbolFinderSearchSelector(SymbolFinderSearchType.TEXT, searchField.getText(), !OptionChainFrame.isOptionSelected(owner));
            owner.allPaths = owner.findPaths(options);
            // The results table goes into the left side of the tab's split pane, and the right
            // side is cleared, which drops any detail view from an earlier search.
            owner.resultSplits[ExportType.TEXT_RESULTS.ordinal()].setLeftComponent(owner.buildTextTable(owner.allPaths, searchField.getText()));
            owner.resultSplits[ExportType.TEXT_RESULTS.ordinal()].setRightComponent(null);
            owner.tabs.setSelectedIndex(ExportType.TEXT_RESULTS.ordinal());
            // Only in mode 0 does a text search end here; in any other mode the same text also
            // goes through the outright search, and its tab ends up selected.
            if (AppState.mode == 0) {
                input.setText("");
                return;
            }
        }
        // straight match
        SymbolFinderSearchSelector options = new SymbolFinderSearchSelector(SymbolFinderSearchType.OUTRIGHT, searchField.getText(), !OptionChainFrame.isOptionSelected(owner));
        owner.filteredPaths = owner.findPaths(options);
        owner.resultSplits[ExportType.OUTRIGHT_RESULTS.ordinal()].setLeftComponent(owner.buildPathsTable(owner.filteredPaths, searchField.getText()));
        owner.resultSplits[ExportType.OUTRIGHT_RESULTS.ordinal()].setRightComponent(null);
        owner.tabs.setSelectedIndex(ExportType.OUTRIGHT_RESULTS.ordinal());
        // The field is cleared last, so every search above reads the typed text.
        input.setText("");
    }
}

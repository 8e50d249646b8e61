/*
 * Runs a symbol search from a text field into an option chain frame's result tabs. Text that
 * matches a known symbol runs an outright search into the outright tab, and any other text runs a
 * free-text search into the text tab. The chosen tab's split gets a new results table and an empty
 * right side, then the tab is selected and the field emptied.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSearchType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class SearchActionListener implements ActionListener {
   final JTextField searchField;
   final OptionChainFrame frame;
   private final FilteredTextField inputField;

   SearchActionListener(OptionChainFrame frame, FilteredTextField field) {
      this.frame = frame;
      inputField = field;
      searchField = field;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (SecurityDefinitions.getDefinitionBySymbol(searchField.getText()) == null) {
         SymbolFinderSearchSelector selector = new SymbolFinderSearchSelector(SymbolFinderSearchType.TEXT,
               searchField.getText(), !OptionChainFrame.isOptionSelected(frame));
         frame.allPaths = frame.findPaths(selector);
         // The split index and tab index are both the ExportType ordinal, so the tabs and splits
         // must follow the enum's order.
         frame.resultSplits[ExportType.TEXT_RESULTS.ordinal()]
               .setLeftComponent(frame.buildTextTable(frame.allPaths, searchField.getText()));
         frame.resultSplits[ExportType.TEXT_RESULTS.ordinal()].setRightComponent(null);
         frame.tabs.setSelectedIndex(ExportType.TEXT_RESULTS.ordinal());
         // Cleared last, because every step above reads the field's text.
         inputField.setText("");
      } else {
         SymbolFinderSearchSelector selector = new SymbolFinderSearchSelector(SymbolFinderSearchType.OUTRIGHT,
               searchField.getText(), !OptionChainFrame.isOptionSelected(frame));
         frame.filteredPaths = frame.findPaths(selector);
         frame.resultSplits[ExportType.OUTRIGHT_RESULTS.ordinal()]
               .setLeftComponent(frame.buildPathsTable(frame.filteredPaths, searchField.getText()));
         frame.resultSplits[ExportType.OUTRIGHT_RESULTS.ordinal()].setRightComponent(null);
         frame.tabs.setSelectedIndex(ExportType.OUTRIGHT_RESULTS.ordinal());
         inputField.setText("");
      }
   }
}

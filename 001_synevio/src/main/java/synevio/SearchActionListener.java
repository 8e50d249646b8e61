package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSearchType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class SearchActionListener implements ActionListener {
   final JTextField searchField;
   final SymbolFinderFrame frame;
   private final FilteredTextField inputField;

   SearchActionListener(SymbolFinderFrame frame, FilteredTextField field) {
      this.frame = frame;
      inputField = field;
      searchField = field;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (SecurityDefinitions.getDefinitionBySymbol(searchField.getText()) == null) {
         SymbolFinderSearchSelector selector = new SymbolFinderSearchSelector(SymbolFinderSearchType.TEXT,
               searchField.getText(), !SymbolFinderFrame.isStrictSearch(frame));
         frame.allPaths = frame.findPaths(selector);
         frame.resultSplits[MarketType.TEXT_RESULTS.ordinal()]
               .setLeftComponent(frame.buildTextTable(frame.allPaths, searchField.getText()));
         frame.resultSplits[MarketType.TEXT_RESULTS.ordinal()].setRightComponent(null);
         frame.tabs.setSelectedIndex(MarketType.TEXT_RESULTS.ordinal());
         inputField.setText("");
      } else {
         SymbolFinderSearchSelector selector = new SymbolFinderSearchSelector(SymbolFinderSearchType.OUTRIGHT,
               searchField.getText(), !SymbolFinderFrame.isStrictSearch(frame));
         frame.filteredPaths = frame.findPaths(selector);
         frame.resultSplits[MarketType.OUTRIGHT_RESULTS.ordinal()]
               .setLeftComponent(frame.buildPathsTable(frame.filteredPaths, searchField.getText()));
         frame.resultSplits[MarketType.OUTRIGHT_RESULTS.ordinal()].setRightComponent(null);
         frame.tabs.setSelectedIndex(MarketType.OUTRIGHT_RESULTS.ordinal());
         inputField.setText("");
      }
   }
}

/*
 * Clears the result list for one ExportType section of an OptionChainFrame and empties the right
 * side of that section's split pane. The enum ordinal indexes both arrays, so each needs one entry
 * per ExportType constant.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
    final OptionChainFrame owner;

    private final ExportType section;

  ClearSelectionListener(OptionChainFrame optionChainFrame, ExportType section) {
  
    this.owner = optionChainFrame;
  
    this.section = section;
  }

  public void actionPerformed(ActionEvent event) {
  
    owner.resultLists[section.ordinal()].clearSelection();
  
    owner.resultSplits[section.ordinal()].setRightComponent(null);
  }
}

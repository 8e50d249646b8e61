/*
 * A tree selection model that keeps a TreeTable's tree selection in step with the inherited list
 * selection model. The constructor attaches the listener built by createListSelectionHandler to
 * the list model. syncSelectionFromList rebuilds the tree selection from the selected rows, and
 * resetRowSelection, which the superclass uses to push tree paths back to rows, is wrapped as
 * well. Both share the updatingSelection flag, so a change started in one direction is not echoed
 * back through the other.
 */
package synevio;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

class StrategyTreeSelectionModel extends DefaultTreeSelectionModel {
   protected boolean updatingSelection;
   final TreeTable owner;

   public StrategyTreeSelectionModel(TreeTable treeTable) {
      this.owner = treeTable;
      this.getListSelectionModel().addListSelectionListener(this.createListSelectionHandler());
   }

   ListSelectionModel getListSelectionModel() {
      return this.listSelectionModel;
   }

   public void resetRowSelection() {
      StrategyTreeSelectionModel model = this;
      if ((GBSettings.guard) == 0) {
         if (model.updatingSelection) {
            return;
         }

         // The flag is set before the work and cleared in finally, so an exception cannot leave
         // the model ignoring all later updates.
         this.updatingSelection = true;
         model = this;
      }

      try {
         model.superResetRowSelection();
      } finally {
         this.updatingSelection = false;
      }
   }

   protected ListSelectionListener createListSelectionHandler() {
      return new SelectionChangeListener2(this);
   }

   // Copies the selected list rows into the tree selection.
   protected void syncSelectionFromList() {
      int guard = GBSettings.guard;
      if (guard == 0) {
         if (this.updatingSelection) {
            return;
         }

         this.updatingSelection = true;
      }

      try {
         if (guard == 0) {
            // An index of -1 means nothing is selected, and the tree selection is then left empty.
            // Scanning from min to max and testing isSelectedIndex handles gaps in the selection:
            // with rows 2 and 5 selected, only their paths are added. Rows with no tree path are
            // skipped.
            int minIndex = this.listSelectionModel.getMinSelectionIndex();
            int maxIndex = this.listSelectionModel.getMaxSelectionIndex();
            // Any resetRowSelection reached while the flag is set returns early, so the list model
            // is not rewritten halfway through this scan.
            this.clearSelection();
            if (minIndex != -1 && maxIndex != -1) {
               for (int i = minIndex; i <= maxIndex; i++) {
                  if (this.listSelectionModel.isSelectedIndex(i)) {
                     TreePath path = this.owner.tree.getPathForRow(i);
                     if (path != null) {
                        this.addSelectionPath(path);
                     }
                  }
               }
            }
         }
      } finally {
         this.updatingSelection = false;
      }
   }

   private void superResetRowSelection() {
      super.resetRowSelection();
   }
}

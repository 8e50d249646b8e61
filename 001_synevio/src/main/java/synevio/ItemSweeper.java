/*
 * Runs a background sweep over a file tree for a FileTreeModel. The constructor reloads the root's
 * filtered children, run walks each directory child from last to first, and visit refreshes that
 * directory's subdirectories and hands the batch to the Swing thread. The owner's running flag is
 * checked after each item, so a stop request ends the sweep early. When stopped, the sweep
 * decrements the owner's activeSweeps count and wakes threads waiting on the owner.
 */
package synevio;

import javax.swing.SwingUtilities;

class ItemSweeper implements Runnable {
   FileNode2 root;
   MergeSorter cursor;
   final FileTreeModel owner;

   ItemSweeper(FileTreeModel owner, FileNode2 root) {
      this.owner = owner;
      this.root = root;
      root.clearLastModified();
      root.setChildren(root.listChildren(FileTreeModel.getFilter()), true);
      root.setModified(false);
   }

   @Override
   public void run() {
      FileNode2[] roots = root.getChildren();
      cursor = FileTreeModel.createSorter();
      for (int i = roots.length - 1; i >= 0; --i) {
         if (!roots[i].isFile()) {
            // currentNode exposes the directory being visited and is cleared once its visit
            // returns.
            this.owner.currentNode = roots[i];
            this.visit(roots[i]);
            this.owner.currentNode = null;
         }
         if (!this.owner.running) break;
      }

      FileTreeModel.finishSorter(this.cursor);
      if (this.owner.running) {
         SwingUtilities.invokeLater(new ReleaseTask(this));
         return;
      }

      // Stopped: release this sweep and wake up waiting threads.
      synchronized(this.owner) {
         --this.owner.activeSweeps;
         this.owner.notifyAll();
      }
   }

   protected void visit(FileNode2 dirNode) {
      if (dirNode.isFile() || !this.owner.followLinks && dirNode.isUnderParent()) {
         dirNode.markModified();
      } else {
         // Listed with no filter, unlike the root's children in the constructor.
         FileNode2[] children = dirNode.listChildren(null);

         for (int i = children.length - 1; i >= 0; --i) {
            if (!children[i].isFile()) {
               if (!this.owner.followLinks && children[i].isUnderParent()) {
                  children[i].markModified();
               } else {
                  children[i].refresh(this.cursor);
               }
            }
            if (!this.owner.running) break;
         }

         if (this.owner.running) {
            SwingUtilities.invokeLater(new BatchRunnable(this, children, dirNode));
         }
      }
   }

   static FileTreeModel getOwner(ItemSweeper sweeper) {
      return sweeper.owner;
   }
}

/*
 * Runnable that sorts the owner root's children with a sorter from FileTreeModel, stores them
 * back, and then, holding the shared owner's monitor, decrements activeSweeps and wakes all
 * waiting threads.
 */
package synevio;

class ReleaseTask implements Runnable {
    final ItemSweeper owner;

    ReleaseTask(ItemSweeper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MergeSorter sorter = FileTreeModel.createSorter();
        sorter.sort(this.owner.root.getChildren());
        FileTreeModel.finishSorter(sorter);
        this.owner.root.setChildren(this.owner.root.getChildren(), true);
        synchronized (ItemSweeper.getOwner(this.owner)) {
            ItemSweeper.getOwner(this.owner).activeSweeps--;
            ItemSweeper.getOwner(this.owner).notifyAll();
        }
    }
}

package synevio;

class ReleaseTask implements Runnable {
    final ItemSweeper owner;

    ReleaseTask(ItemSweeper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MergeSorter sorter = FileTreeModel.obtainSorter();
        sorter.sort(this.owner.root.getEntries());
        FileTreeModel.recycleSorter(sorter);
        this.owner.root.setEntries(this.owner.root.getEntries(), true);
        synchronized (ItemSweeper.getOwner(this.owner)) {
            ItemSweeper.getOwner(this.owner).pendingTasks--;
            ItemSweeper.getOwner(this.owner).notifyAll();
        }
    }
}

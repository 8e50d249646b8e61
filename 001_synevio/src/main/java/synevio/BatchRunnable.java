package synevio;

/** Hands the measured children of a directory to the tree on the event thread, largest first. */
class BatchRunnable implements Runnable {
    final ItemSweeper owner;
    final FileNode2[] children;
    final FileNode2 node;

    BatchRunnable(ItemSweeper owner, FileNode2[] children, FileNode2 node) {
        this.owner = owner;
        this.children = children;
        this.node = node;
    }

    @Override
    public void run() {
        MergeSorter sorter = FileTreeModel.createSorter();
        sorter.sort(children);
        FileTreeModel.finishSorter(sorter);
        node.setChildren(children, true);
        node.setModified(true);
    }
}

/*
 * Represents one file or directory in a size tree backed by a FileTreeModel, caching its File,
 * canonical path, length, children and modified flag. refresh walks a directory recursively,
 * building children through listChildren, adding each child's length into its own and stopping
 * early once the model's running flag clears. Length changes travel toward the root through
 * adjustLength, and the modified flag through setModified and propagateModified, with tree change
 * events fired along the way. getNodePath supplies the root-to-node array that those events need.
 */
package synevio;

import java.io.File;
import java.io.IOException;
import java.util.Date;

class FileNode2 {
   protected File file;
   private FileNode2 parent;
   /**
    * Null until refresh or setChildren runs, so getChildren returns null before then.
    */
   protected FileNode2[] children;
   /**
    * For a file this is File.length(); for a directory it is its own entry size plus the lengths
    * of its children.
    */
   protected long length;
   protected boolean modified;
   protected String canonicalPath;
   /**
    * True means the node does not resolve beneath its parent's canonical path; refresh then skips
    * it unless links are followed.
    */
   protected boolean underParent;
   protected Date lastModified;
   final FileTreeModel model;

   protected FileNode2(FileTreeModel model, File file) {
      this(model, (FileNode2)null, file);
   }

   protected FileNode2(FileTreeModel model, FileNode2 parent, File file) {
      this.model = model;
      this.parent = parent;
      this.file = file;

      try {
         this.canonicalPath = file.getCanonicalPath();
      } catch (IOException e) {
         // A resolution error does not stop construction; the node simply keeps no usable
         // canonical path.
         this.canonicalPath = "";
      }

      if (parent != null) {
         // set when the canonical path does not start with the parent's, as for links
         this.underParent = !this.canonicalPath.startsWith(parent.getCanonicalPath());
      } else {
         this.underParent = false;
      }

      // Only regular files record a length here; directories get theirs from refresh or
      // setChildren.
      if (this.isFile()) {
         this.length = file.length();
         this.modified = true;
      }
   }

   public Date getLastModified() {
      // The date is read once and cached until clearLastModified forces a reread; a null file
      // leaves it null.
      if (this.lastModified == null) {
         if (this.file != null) {
            this.lastModified = new Date(this.file.lastModified());
         }
      }

      return this.lastModified;
   }

   @Override
   public String toString() {
      return this.file.getName();
   }

   public File getFile() {
      return this.file;
   }

   public long getLength() {
      return this.length;
   }

   public FileNode2 getParent() {
      return this.parent;
   }

   public boolean isFile() {
      return this.file.isFile();
   }

   public boolean isModified() {
      return this.modified;
   }

   protected void clearLastModified() {
      this.lastModified = null;
   }

   protected void deductLength() {
      // Subtracts this node's length from itself and from every ancestor, so a 500-byte node under
      // a 2000-byte parent becomes 0 and the parent 1500.
      this.adjustLength(-this.length);
   }

   protected FileNode2[] getChildren() {
      return this.children;
   }

   protected void refresh(MergeSorter sorter) {
      // Starting again from the entry's own size keeps repeated refreshes from adding totals
      // twice.
      this.length = this.file.length();
      // The listing is left unsorted; sorting happens once at the end, after every child's size is
      // known.
      this.children = this.listChildren((MergeSorter)null);

      for (int i = this.children.length - 1; i >= 0; i--) {
         Thread.yield();
         if (!this.children[i].isFile()) {
            // entries that lead outside this directory are only entered when links are followed
            if (this.model.followLinks || !this.children[i].isUnderParent()) {
               this.children[i].refresh(sorter);
            }
         }

         // A subdirectory that was skipped has never been refreshed, so its length is still 0 and
         // it adds nothing.
         this.length += this.children[i].getLength();
         // When the scan is cancelled the partial total stays, but the children are not sorted and
         // the node is not marked modified.
         if (!this.model.running) {
            break;
         }
      }

      if (this.model.running) {
         if (sorter != null) {
            sorter.sort(this.children);
         }

         this.modified = true;
      }
   }

   protected FileNode2[] listChildren(MergeSorter sorter) {
      FileNode2[] nodes = null;

      try {
         String[] names = this.file.list();
         // File.list returns null for a non-directory or on an I/O error, so the node ends up with
         // the shared empty array.
         if (names != null) {
            if (sorter != null) {
               sorter.sort(names);
            }

            nodes = new FileNode2[names.length];
            String path = this.file.getPath();

            for (int i = 0; i < names.length; i++) {
               // Children are built from the path as reached, not the canonical one, so paths
               // through links stay as they were entered.
               File child = new File(path, names[i]);
               nodes[i] = new FileNode2(this.model, this, child);
            }
         }
      } catch (SecurityException e) {
         // access denied: keep whatever was listed so far
      }

      if (nodes == null) {
         nodes = FileTreeModel.EMPTY_CHILDREN;
      }

      return nodes;
   }

   public FileNode2[] getNodePath() {
      return this.buildPath(this, 0);
   }

   public String getCanonicalPath() {
      return this.canonicalPath;
   }

   public boolean isUnderParent() {
      return this.underParent;
   }

   /**
    * Counts depth on the way up, allocates the array at the root, and fills it on the way back.
    * For R→A→B, buildPath(B,0) reaches null with depth 3, then stores R at index 0, A at 1 and B
    * at 2.
    */
   protected FileNode2[] buildPath(FileNode2 node, int depth) {
      if (node == null) {
         if (depth == 0) {
            return null;
         }

         return new FileNode2[depth];
      }

      ++depth;
      FileNode2[] path = this.buildPath(node.getParent(), depth);
      path[path.length - depth] = node;
      return path;
   }

   protected void setChildren(FileNode2[] children, boolean notify) {
      // The old length is kept so that only the difference is passed on to ancestors.
      long oldLength = this.length;
      this.length = this.file.length();
      this.children = children;

      for (int i = this.children.length - 1; i >= 0; i--) {
         this.length += this.children[i].getLength();
      }

      if (notify) {
         FileNode2[] path = this.getNodePath();
         this.model.fireTreeStructureChanged(this.model, path, (int[])null, (Object[])null);
         FileNode2 parentNode = this.getParent();
         if (parentNode == null) {
            return;
         }

         // For example, a change from 1000 to 1400 adds 400 to the parent and, through
         // adjustLength, to each ancestor above it.
         parentNode.adjustLength(this.length - oldLength);
      }
   }

   /**
    * A non-zero delta on a non-root node fires a change event and recurses upward, taking each
    * ancestor's lock from child to root; a root node only updates its own length.
    */
   protected synchronized void adjustLength(long delta) {
      if (delta != 0L) {
         this.parent = this.getParent();
         if (this.parent != null) {
            this.length += delta;
            this.notifyModelChanged();
            this.parent.adjustLength(delta);
            return;
         }
      }

      this.length += delta;
   }

   /**
    * Acts only on an actual change: it fires the event, sets the flag, then lets the parent
    * reconcile its own flag.
    */
   protected synchronized void setModified(boolean modified) {
      if (this.modified != modified) {
         this.notifyModelChanged();
         this.modified = modified;
         FileNode2 parentNode = this.getParent();
         if (parentNode == null) {
            return;
         }

         parentNode.propagateModified(this);
      }
   }

   /**
    * Sets the flag without firing an event or touching the parent.
    */
   protected synchronized void markModified() {
      this.modified = true;
   }

   protected synchronized void propagateModified(FileNode2 child) {
      if (this.modified == child.isModified()) {
         return;
      }

      // The parent was marked and a child has just been cleared, so the parent clears too, and
      // that clearing continues toward the root.
      if (this.modified) {
         this.setModified(false);
         return;
      }

      // only marked once every child is marked
      FileNode2[] nodes = this.getChildren();
      for (int i = nodes.length - 1; i >= 0; i--) {
         if (!nodes[i].isModified()) {
            return;
         }
      }

      this.setModified(true);
   }

   /**
    * Root nodes fire nothing; otherwise the event names this node by its index within the parent's
    * path.
    */
   protected void notifyModelChanged() {
      FileNode2 parentNode = this.getParent();
      if (parentNode == null) {
         return;
      }

      FileNode2[] path = parentNode.getNodePath();
      int[] indices = new int[]{this.model.getIndexOfChild(parentNode, this)};
      Object[] nodes = new Object[]{this};
      this.model.fireTreeNodesChanged(this.model, path, indices, nodes);
   }
}

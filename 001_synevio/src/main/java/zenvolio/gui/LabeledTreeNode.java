/*
 * Tree node whose label is also its user object, with a mark flag that starts false and changes
 * only through setMarked.
 */
package zenvolio.gui;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabeledTreeNode extends DefaultMutableTreeNode {

   private String label;
   
   private boolean marked;
   
   public LabeledTreeNode(String label) {
      super(label);
      // Stored separately, so getLabel keeps returning the constructor's label even if the user
      // object is later replaced.
      this.label = label;
      marked = false;
   }
   
   public String getLabel() {
      return label;
   }
   
   public void setMarked(boolean marked_) {
      marked = marked_;
   }
   
   public boolean getMarked() {
      return marked;
   }
   
}

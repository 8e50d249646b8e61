/*
 * Named on/off item belonging to a check list scroll pane; it starts unselected and holds its
 * state only in this object.
 */
package zenvolio.gui;

class NamedToggle {

   private boolean selected;

   public String name;

   final CheckListScrollPane owner;
   
   public NamedToggle(CheckListScrollPane owner, String name) {
      this.owner = owner;
      selected = false;
      this.name = name;
   }

   public boolean getSelected() {
      return selected;
   }
   
   public void setSelected(boolean selected) {
      this.selected = selected;
   }
   
}

/*
 * Mouse handler for a position cell: a press opens the security detail frame for the cell's
 * exchange symbol, then ends editing in the owner's balance table.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellClickHandler extends MouseAdapter {
   CellClickHandler(GradientPanel2 owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      // The detail frame opens first; the balance table's current editor is then cast to
      // PositionCellEditor, so this handler works only while such an editor is installed.
      SecurityDetailFrame.open(GradientPanel2.getPosition(this.owner).getExchSym(), GradientPanel2.getOwner(this.owner));
      ((PositionCellEditor)GradientPanel2.getOwner(this.owner).balanceTable.getCellEditor()).fireEditingStopped();
   }

   final GradientPanel2 owner;
}

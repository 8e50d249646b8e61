package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CellClickHandler extends MouseAdapter {
   CellClickHandler(OrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      SecurityDetailFrame.open(OrderPanel.getPosition(this.owner).getExchSym(), OrderPanel.getOwner(this.owner));
      ((OrderCellEditor)OrderPanel.getOwner(this.owner).table.getCellEditor()).finishEditing();
   }

   final OrderPanel owner;
}

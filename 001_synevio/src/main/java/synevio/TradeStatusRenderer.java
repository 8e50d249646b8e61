package synevio;

import synevio.types.quotes.InvestigationStatus;
import synevio.types.quotes.Trade;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

 class TradeStatusRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
  final SecurityInternalFrame tradeStore;

  TradeStatusRenderer(SecurityInternalFrame tradeStore) {
  	this.tradeStore = tradeStore;
  }

	// Callback used by Swing to obtain cell render for this controller's table
	@Override
  public Component getTableCellRendererComponent(
  		JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column
  ) {
  	// Validate value is a numeric label
	  	if (!(value instanceof RefreshingNumericLabel))
	  		return super.getTableCellRendererComponent(
	          table,
	          value,
	          isSelected,
	          hasFocus,
	          row,
	          column
	      );
    // Cast value into numeric label reference
  	RefreshingNumericLabel label = (RefreshingNumericLabel) value;
    
    // Reset label state
		label.highlighted = false;    
  	label.canceled = false;
   	label.investigating = false;
      
		// Get trade associated with this row
  	Trade rowTrade = tradeStore.tradesModel.entries.get(row).trade; 
		if (rowTrade.isCanceled()) {
			// Set flag correctly
			label.canceled = rowTrade.isCanceled();
			// Bail out
  		return label;
  	}
			
		// If trade is being investigated
		if (rowTrade.getInvestigationStatus() == InvestigationStatus.INVESTIGATING)
	  // Set label in "investigation" state
	  label.investigating = true;       
  	    
    return label;
  	
	}
  
}

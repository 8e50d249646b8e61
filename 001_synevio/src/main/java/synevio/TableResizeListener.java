package synevio;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Listener that reports the table size when shown or resized
 class TableResizeListener extends ComponentAdapter {
	
	final TitledTableCellEditor tablePanel;
	
	TableResizeListener(TitledTableCellEditor tablePanel) {
		this.tablePanel = tablePanel;
	}
	  
  // Received when first shown
  public void componentShown(ComponentEvent e) {
    // Adjust table
  	componentResized(e);
  }
  
  // Received when table or its panel resized  
  public void componentResized(ComponentEvent e) {
    // Get current table size
  	Dimension tablePrefSize = tablePanel.table.getPreferredSize();
    Dimension tableHeadersSize = tablePanel.table.getTableHeader().getPreferredSize();

    Dimension panelPrefSize = new Dimension(
    		tablePrefSize.width,
        tablePrefSize.height + tableHeadersSize.height
    );
    
    System.out.println(messages[0] + tablePanel.table.hashCode() + messages[1] + tablePanel.table.getPreferredSize());
    
  }

  private static final String[] messages;
   static {
	   String[] m = new String[2];
	m[0] = decode("");
	m[1] = decode("");
 messages = m;
   }  

  // Strings are stored XOR-masked with a five-byte key
  private static String decode(String s) {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0:
			key = 115;
			break;
		case 1:
			key = 103;
			break;
		case 2:
			key = 122;
			break;
		case 3:
			key = 35;
			break;
		default:
			key = 127;
			break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
  }
  
}

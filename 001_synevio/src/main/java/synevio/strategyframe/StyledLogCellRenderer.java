/*
 * Renders order-table cells whose values are NoWrapTextPane instances as coloured, tab-aligned
 * text. It does this by taking the pane's current text, clearing the document, and sometimes
 * inserting an icon. It then sets tab stops and re-inserts the text line by line, asking the host
 * OrderTablePanel to recolour keyword matches in each line. The colour styles are built once in
 * the constructor from the shared font settings, the tab attribute set is built on first use and
 * cached, and the static keyword table is filled when the class loads, before any rendering.
 */
package synevio.strategyframe;

import static synevio.strategyframe.StrategyFrameFlags.initialized;

import synevio.SynevioLocales;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderStatus;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import zenvolio.fast.AppContext2;

/**
 * Rebuilds the pane it is given and returns that same pane as the cell component, so each render
 * call changes the pane's document in place.
 */
public class StyledLogCellRenderer implements TableCellRenderer{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each colour style is its own attribute set with a foreground colour plus a copy of
	 * fontStyle's family and size; defaultStyle has only the font attributes, so unmatched text
	 * keeps the pane's own foreground.
	 */
	public SimpleAttributeSet defaultStyle;
	public SimpleAttributeSet greenStyle;
	public SimpleAttributeSet blueStyle;
	SimpleAttributeSet grayStyle;
	SimpleAttributeSet yellowStyle;
	SimpleAttributeSet brownStyle;
	SimpleAttributeSet mutedStyle;
	SimpleAttributeSet fontStyle;
	SimpleAttributeSet darkBlueStyle;
	SimpleAttributeSet redStyle;
	/**
	 * Built lazily by applyTabLayout and then shared by every pane this renderer lays out.
	 */
	AttributeSet tabStyle;
	ImageIcon upIcon;
	ImageIcon downIcon;
	Map<Integer, Map<Integer, String>> cellTexts;
	/**
	 * Supplies the model, selected keys, order index and the highlightMatches routine used while
	 * rendering.
	 */
	final OrderTablePanel host;
	public StyledLogCellRenderer(OrderTablePanel p) {
		host = p;
		defaultStyle = new SimpleAttributeSet();
		greenStyle = new SimpleAttributeSet();
		blueStyle = new SimpleAttributeSet();
		grayStyle = new SimpleAttributeSet();
		yellowStyle = new SimpleAttributeSet();
		brownStyle = new SimpleAttributeSet();
		mutedStyle = new SimpleAttributeSet();
		fontStyle = new SimpleAttributeSet();
		darkBlueStyle = new SimpleAttributeSet();
		redStyle = new SimpleAttributeSet();
		
		// The font family and size are read once here, so later changes to the shared context do
		// not reach styles already built.
		StyleConstants.setFontFamily(fontStyle, AppContext2.getInstance().fontFamily);
		StyleConstants.setFontSize(fontStyle, AppContext2.getInstance().fontSize);
		StyleConstants.setForeground(greenStyle, new Color(0x33,0x66,0x00));
		StyleConstants.setForeground(blueStyle, new Color(0x33,0x33,0x80));
		StyleConstants.setForeground(grayStyle, new Color(0x66, 0x66, 0x66));
		StyleConstants.setForeground(yellowStyle, Color.yellow.darker().darker());
		StyleConstants.setForeground(brownStyle, new Color(0x66, 0x33, 0x00));
		StyleConstants.setForeground(mutedStyle, new Color(0x66, 0x66, 0x66));
		StyleConstants.setForeground(darkBlueStyle, new Color(0x00, 0x00, 0x9C));
		StyleConstants.setForeground(redStyle, new Color(0x9C, 0, 0x00));
		// Merging the font attributes after the colours are set gives every colour style both the
		// shared font and its own foreground.
		greenStyle.addAttributes(fontStyle);
		blueStyle.addAttributes(fontStyle);
		grayStyle.addAttributes(fontStyle);
		yellowStyle.addAttributes(fontStyle);
		brownStyle.addAttributes(fontStyle);
		mutedStyle.addAttributes(fontStyle);
		defaultStyle.addAttributes(fontStyle);
		darkBlueStyle.addAttributes(fontStyle);
		redStyle.addAttributes(fontStyle);
		// Both icons are made once, converted from icon shapes to ImageIcons, and reused for every
		// cell.
		upIcon = OrderTablePanel.toImageIcon(new SquareIcon());
		downIcon = OrderTablePanel.toImageIcon(new LineIcon());
		cellTexts = new HashMap<Integer, Map<Integer, String>>();
		
	}
	
	/**
	 * Gives the whole pane the cached tab stops and makes it read-only; the early return on the
	 * flag leaves the pane unchanged.
	 */
	public void applyTabLayout(NoWrapTextPane jtp) {
		if(!initialized) {
			if (tabStyle == null) {
				// Seven left-aligned stops without leaders, at increasing positions from 20 to 295
				// points, line up tab-separated fields in each line.
				TabStop tabs[] = new TabStop[7];
			    tabs[0] = new TabStop( 20f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
			    tabs[1] = new TabStop( 50f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
			    tabs[2] = new TabStop( 90f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
			    tabs[3] = new TabStop( 135f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
			    tabs[4] = new TabStop( 195f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
			    tabs[5] = new TabStop( 235f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
			    tabs[6] = new TabStop( 295f, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE );
				
			    TabSet tab_set = new TabSet(tabs);
			    // The default StyleContext builds an immutable set that holds only the TabSet
			    // attribute, so one instance can be shared by many panes.
			    tabStyle = StyleContext.getDefaultStyleContext().addAttribute(
			      SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tab_set);
			}
			
			// Passing true replaces the pane's existing paragraph attributes instead of merging
			// into them.
			jtp.setParagraphAttributes(tabStyle, true);
			jtp.setEditable(false);
		}
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
		
		// When the flag is off, values that are not panes yield null rather than failing on the
		// cast below.
		if(!initialized && !(value instanceof NoWrapTextPane)) return null;
		NoWrapTextPane jtp = (NoWrapTextPane) value;
		jtp.selected = isSelected;
		jtp.model = host.model;
		// The current text is saved before the document is emptied, so it can be written back with
		// fresh styles; on a BadLocationException the saved text stays empty.
		StyledDocument doc = jtp.getStyledDocument();
		String text = "";
	    try {
	        text = doc.getText(0, doc.getLength());
	        doc.remove(0, doc.getLength());
	    }
	    catch(BadLocationException e) {
	    	
	    }
	    if(initialized || jtp instanceof CellColors) {
	    	CellColors label = (CellColors)jtp;
	    	
	    	boolean bold = label.label != null && host.selectedKeys.contains(label.label);
		    // With the flag off, the icon is added only in column 1 and only while the model's
		    // message equals the panel's empty-message value.
		    if(initialized ? column != 0 : column == 1 && host.model.message.equals(OrderTablePanel.emptyMessage)) {
		    	// A label present in the order index gets upIcon here; any other label gets
		    	// downIcon.
		    	if( host.orderIndex.containsId(label.label) && !initialized) {
		    		label.insertIcon(upIcon);
		    		
		    	} else {
		    		label.insertIcon(downIcon);
		    	}
		    } 
	    	
	    }
	    applyTabLayout(jtp);
	    
	    Style iconStyle = new StyleContext().getStyle(strings[14]);
	    StyleConstants.setComponent(iconStyle, new JLabel(downIcon));
	    
	    // String.split drops trailing empty pieces, so text such as "a\nb\n" gives two lines.
	    String[] lines = text.split("\n");
	    String buy = OrderSide.BUY.toString();
	    String sell = OrderSide.SELL.toString();
		for(int i = 0; initialized || i < lines.length; i++) {
			if (i >= lines.length) continue;
			try {
				
				// Records where this line starts, so allText and each highlight pass cover only
				// the line just inserted and not earlier lines.
				int length = doc.getLength();
			    doc.insertString(length, lines[i], defaultStyle);
			    String allText = doc.getText(length, doc.getLength() - length);
			    // Every keyword pass gets the same start offset and line text; order sides, order
			    // statuses and the table entries are each matched with one of the colour styles.
			    host.highlightMatches(doc, length, allText, buy, darkBlueStyle);
			    host.highlightMatches(doc, length, allText, sell, redStyle);
			    host.highlightMatches(doc, length, allText, SynevioLocales.getText(strings[9]), darkBlueStyle);
			    host.highlightMatches(doc, length, allText, strings[7], darkBlueStyle);
			    host.highlightMatches(doc, length, allText, strings[15], redStyle);
			    host.highlightMatches(doc, length, allText, SynevioLocales.getText(strings[5]), redStyle);
			    host.highlightMatches(doc, length, allText, strings[21], blueStyle);
			    host.highlightMatches(doc, length, allText, strings[20], greenStyle);
			    host.highlightMatches(doc, length, allText, strings[12], blueStyle);
			    host.highlightMatches(doc, length, allText, strings[4], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[1], greenStyle);
			    host.highlightMatches(doc, length, allText, strings[22], brownStyle);
			    host.highlightMatches(doc, length, allText, strings[11], blueStyle);
			    host.highlightMatches(doc, length, allText, strings[22], brownStyle);
			    host.highlightMatches(doc, length, allText, strings[16], grayStyle);
			    host.highlightMatches(doc, length, allText, strings[2], brownStyle);
			    host.highlightMatches(doc, length, allText, strings[18], grayStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.PENDING_CANCEL.toString(), grayStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.PENDING_REPLACE.toString(), grayStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.PENDING_NEW.toString(), grayStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.SUBMITTED.toString(), grayStyle);
				host.highlightMatches(doc, length, allText, strings[13], brownStyle);	
			    host.highlightMatches(doc, length, allText, OrderStatus.FILLED.toString(), brownStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.PARTIALLY_FILLED.toString(), brownStyle);
			    host.highlightMatches(doc, length, allText, OrderTablePanel.nameKey, blueStyle);
			    host.highlightMatches(doc, length, allText, OrderTablePanel.separator, blueStyle);
			    host.highlightMatches(doc, length, allText, OrderTablePanel.emptyText, blueStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.CANCELED.toString(), brownStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.EXPIRED.toString(), brownStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.REJECTED.toString(), brownStyle);
			    host.highlightMatches(doc, length, allText, OrderStatus.REPLACED.toString(), brownStyle);
			    host.highlightMatches(doc, length, allText, strings[6], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[0], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[17], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[4], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[3], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[8], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[19], mutedStyle);
			    host.highlightMatches(doc, length, allText, strings[10], mutedStyle);
			    
			} catch (BadLocationException e) {
			    // A failed insert or read only prints the trace and moves on to the next line.
			    e.printStackTrace();
			}
		}
		return jtp;
	}
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		// The result array has 23 slots, matching the count of entries in encoded, so each slot is
		// filled.
		String[] strings2 = new String[23];
		for (int stringNo = 0; stringNo < strings2.length; stringNo++) // For each string
	    	{
			char[] chars = encoded[stringNo].toCharArray();
			for (int i = 0; i < chars.length; i++) // For each character
				{
				int k;
			        // The key depends only on the character's position modulo five; for example,
			        // index 7 gives 7 % 5 = 2 and key 0x02.
			        switch(i % 5) // Mask repeats every five characters
			        	{
			        	case 0:
			        		k = 0x02;
			        		break;
			        	case 1:
			        		k = 0x59;
			        		break;
			        	case 2:
			        		k = 0x02;
			        		break;
			        	case 3:
			        		k = 0x12;
			        		break;
			        	default:
			        		k = 0x52;
			        	}
			        // Each character is XORed with its key, and the resulting chars are copied
			        // into a new String.
			        chars[i] = (char)(k ^ chars[i]);
				}
			// Interning makes entries equal to other interned strings share one instance.
			strings2[stringNo] = new String(chars).intern();
	    	}
		strings = strings2;
		}
	
	/**
	 * Assigned once by the static block and read by getTableCellRendererComponent by index.
	 */
	private static final String[] strings;
	
	
}

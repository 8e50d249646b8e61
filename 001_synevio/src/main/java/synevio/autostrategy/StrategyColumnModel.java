/*
 * Builds the seven columns of the strategy table in a fixed order. Each is a HeaderedTableColumn
 * with its own renderer and editor, and its model index differs from its view position: view order
 * maps to model columns 4, 5, 3, 2, 0, 1, 6. Header text comes from a six-entry table built in the
 * static block and passed through StrategyTable.localize. The first column's header and icons
 * depend on owner.owner.usesAltIcons(), so both owner and owner.owner must be non-null.
 */
package synevio.autostrategy;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableColumnModel;

import synevio.strategyframe.renderers.TextCellEditor;

/**
 * Column model of the strategy table.
 */
public class StrategyColumnModel extends DefaultTableColumnModel
{
	private static final long serialVersionUID = 1L;
	final StrategyTable owner;
	
	private static final String[] columnHeaders = new String[6];

	// Decoded once when the class is loaded
	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0: key = 101; break;
					case 1: key = 93; break;
					case 2: key = 31; break;
					case 3: key = 83; break;
					default: key = 120; break;
				}
				// Each character is XORed with a key picked by its position modulo 5, and the
				// result is interned into the header slot with the same index.
				chars[i] = (char) (chars[i] ^ key);
			}
			columnHeaders[n] = new String(chars).intern();
		}
	}
	
	public StrategyColumnModel(StrategyTable owner, boolean addedKeyTranslationColumn)
	{
		super();
		this.owner = owner;
		boolean altIcons = owner.owner.usesAltIcons();
		
		// 1st Column
		HeaderedTableColumn col = new HeaderedTableColumn(StrategyTable.localize((altIcons?columnHeaders[0]:columnHeaders[3])), 4, 20);
		// Alt icons use stop and play, and the others use close and check. The second icon is
		// passed twice.
		ImageIcon right = (altIcons?StrategyTable.stopIcon:StrategyTable.closeIcon), cont = (altIcons?StrategyTable.playIcon:StrategyTable.checkIcon);
		// The editor and the renderer get the same three icons, so a cell looks the same while it
		// is edited and while it is shown.
		StrategyIconCellEditor cell = new StrategyIconCellEditor (owner, right, cont, cont);
		col.setCellEditor(cell);
		col.setCellRenderer(new IconCellRenderer(owner, right, cont, cont));
		addColumn(col);

		// 2nd Column - strategy name
		col = new HeaderedTableColumn(StrategyTable.localize(columnHeaders[4]), 5, 125);
		col.setCellRenderer(new StrategyNameRenderer());		
		col.setCellEditor(new TextCellEditor());
		addColumn(col);

		// 3rd Column - resizable
		col = new HeaderedTableColumn(StrategyTable.localize(columnHeaders[2]), 3, 125);
		col.setCellRenderer(new BaseCellRenderer());
		col.setCellEditor(new TextCellEditor());
		col.setResizable(true);
		addColumn(col);

		// 4th Column - time, resizable
		col = new HeaderedTableColumn(StrategyTable.localize(columnHeaders[5]), 2, 150);
		col.setCellRenderer(new TimeCellRenderer());
		col.setCellEditor(new TextCellEditor());
		col.setResizable(true);
		addColumn(col);

		// 5th Column - button
		// Widest of the large & small icons plus padding
		int width = Math.max(StrategyTable.largeIcon.getIconWidth(), StrategyTable.smallIcon.getIconWidth())+12;
		// Both button columns have empty headers. Setting min and max to the preferred width fixes
		// their size; for example, icons 16 and 24 wide give 24 + 12 = 36.
		col = new HeaderedTableColumn("", 0, width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
		col.setCellEditor(new ButtonCellEditor(owner));
		col.setCellRenderer(new LeftIconCellRenderer());
		addColumn(col);

		// 6th Column - button
		col = new HeaderedTableColumn("", 1, width);
		col.setMinWidth(width);
		col.setMaxWidth(width);
		col.setCellEditor(new SecondaryButtonCellEditor(owner));
		col.setCellRenderer(new RightIconCellRenderer());
		addColumn(col);
		  
		// 7th Column - action
		width = 5+ActionCellRenderer.getActionIcon().getIconWidth();
		// The action column is the action icon's width plus 5 pixels, fixed the same way.
		col = new HeaderedTableColumn(StrategyTable.localize(columnHeaders[1]), 6, width);
		col.setCellEditor(new TextCellEditor());
		col.setCellRenderer(new ActionCellRenderer());
		col.setMinWidth(width);
		col.setMaxWidth(width);
		addColumn(col); 
	}
}

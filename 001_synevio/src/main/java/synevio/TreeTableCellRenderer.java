/*
 * JTree used as the renderer for a TreeTable's tree column. For each cell,
 * getTableCellRendererComponent records the row index, colors and focus border. paint then draws
 * the whole tree shifted up so only that row shows in the cell. setBounds sizes the tree to the
 * owner's full height, and setRowHeight keeps tree and table row heights in step. Colors and the
 * focus border come from UIManager keys in the string table and are pushed into the tree's
 * DefaultTreeCellRenderer when it is one.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public class TreeTableCellRenderer extends JTree implements TableCellRenderer{

	/**
	 * Row from the latest render call; paint uses it to offset the drawing.
	 */
	protected int rowIndex;
	/**
	 * Focus border for the current cell; it is reset on each render call and drawn by paint only
	 * when set.
	 */
	protected Border cellBorder;

	final TreeTable owner;

	private static final String[] STRINGS={decode(""),decode(""),decode(""),decode(""),decode("")};

	// Reverses the XOR masking of the string table above.
	private static String decode(String text){
		char[] chars=text.toCharArray();
		int i=0;
		while (i<chars.length) {
			int key;
			// The key repeats every five characters, so index 7 uses the same key as index 2;
			// interning lets equal results share one instance.
			switch(i%5){
			case 0:
				key=122;
				break;
			case 1:
				key=60;
				break;
			case 2:
				key=55;
				break;
			case 3:
				key=55;
				break;
			default:
				key=63;
				break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		}
		return new String(chars).intern();
	}

	public TreeTableCellRenderer(TreeTable owner,TreeModel model){
		super(model);
		this.owner=owner;
	}

	@Override
	public void updateUI(){
		// The UIManager selection colors are set after super.updateUI, so they are applied last.
		super.updateUI();
		TreeCellRenderer renderer=getCellRenderer();
		if(0!=ParamsInternalFrame.guard||(renderer instanceof DefaultTreeCellRenderer)){
			DefaultTreeCellRenderer dtcr=(DefaultTreeCellRenderer)(0!=ParamsInternalFrame.guard?renderer:renderer);
			dtcr.setTextSelectionColor(
					UIManager.getColor(STRINGS[1]));
			dtcr.setBackgroundSelectionColor(
					UIManager.getColor(STRINGS[0]));
		}
	}

	@Override
	public void setRowHeight(int rowHeight){
		// Non-positive heights are ignored. Otherwise the tree takes the height and forwards it to
		// the owner, unless owner is still null (an override called before the constructor assigns
		// it) or already has that height. The equality check stops a table that passes the height
		// back here.
		if(0==ParamsInternalFrame.guard){
			if(rowHeight<=0)
				return;
			super.setRowHeight(rowHeight);
		}
		if(0==ParamsInternalFrame.guard&&(owner==null))
			return;
		if(0==ParamsInternalFrame.guard&&(owner.getRowHeight()==rowHeight))
			return;
		owner.setRowHeight(getRowHeight());
	}

	// The tree always spans the full height of the owning table.
	@Override
	public void setBounds(int x,
			int y,
			int width,
			int height){
		// y is forced to 0 and the height to the owner's, so every row is laid out and paint can
		// shift to any of them.
		super.setBounds(x,
				0,
				width,
				owner.getHeight());
	}

	// Shifts the tree so the row being rendered lands inside the cell.
	@Override
	public void paint(Graphics g){
		Graphics2D g2d=(Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		if(0!=ParamsInternalFrame.guard)
			return;
		if(Utils.isWindowsOS()){
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}
		// For example, with rowIndex 3 and 18-pixel rows the tree is drawn 54 pixels up, so row 3
		// lands at the cell's top.
		g.translate(0,
				-rowIndex*getRowHeight());
		super.paint(g);
		if(0!=ParamsInternalFrame.guard||(cellBorder!=null)){
			// The graphics are still translated, so the border is placed at the row's position in
			// tree coordinates.
			cellBorder.paintBorder(this,
					g,
					0,
					rowIndex*getRowHeight(),
					getWidth(),
					getRowHeight());
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column){
		Color treeSelection;
		Color textSelection;
		// Selected rows start from the table's selection colors, and other rows from its normal
		// colors.
		if(0!=ParamsInternalFrame.guard||(isSelected)){
			treeSelection=table.getSelectionBackground();
			textSelection=table.getSelectionForeground();
			if(0!=ParamsInternalFrame.guard){
				treeSelection=table.getBackground();
				textSelection=table.getForeground();
			}
		}else{
			treeSelection=table.getBackground();
			textSelection=table.getForeground();
		}
		// Cleared each call so a border from a previously focused cell is not drawn on other rows.
		cellBorder=null;
		// The editing cell, or a focused editable cell, takes the UIManager focus colors; any
		// focused cell also gets the focus border.
		if(TreeTable.editingRowOf(owner)==row&&owner.getEditingColumn()==column){
			treeSelection=UIManager.getColor(STRINGS[3]);
			textSelection=UIManager.getColor(STRINGS[2]);
		}else if(hasFocus){
			cellBorder=UIManager.getBorder(STRINGS[4]);
			if(owner.isCellEditable(row,column)){
				treeSelection=UIManager.getColor(STRINGS[3]);
				textSelection=UIManager.getColor(STRINGS[2]);
			}
		}
		// Kept for paint, which runs after this method returns.
		rowIndex=row;

		setBackground(treeSelection);
		TreeCellRenderer renderer=getCellRenderer();
		// With a non-default tree renderer, only the background is changed.
		if(0==ParamsInternalFrame.guard&&(!(renderer instanceof DefaultTreeCellRenderer)))
			return this;
		DefaultTreeCellRenderer dtcr=(DefaultTreeCellRenderer)(0!=ParamsInternalFrame.guard?renderer:renderer);
		// Selected rows set the renderer's selection colors and other rows its non-selection
		// colors, so the tree node matches the table row.
		if(isSelected){
			dtcr.setTextSelectionColor(textSelection);
			dtcr.setBackgroundSelectionColor(treeSelection);
			return this;
		}
		dtcr.setTextNonSelectionColor(textSelection);
		dtcr.setBackgroundNonSelectionColor(treeSelection);
		return this;
	}
}

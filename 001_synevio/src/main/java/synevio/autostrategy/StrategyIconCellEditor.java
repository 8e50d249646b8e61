/*
 * Edits a strategy table cell as a clickable icon label whose picture follows the table's
 * pressed-cell state, and mouse presses on the label go to a PressAdapter. Its activate method has
 * two paths. While owner.owner is not running, it applies the strategy in the row last handed to
 * the editor. While it is running, it removes the pressed row's strategy from the model and opens
 * a copy of it in a StrategyView. The editor holds no value of its own and notifies its own cell
 * editor listeners on stop and cancel.
 */
package synevio.autostrategy;

import synevio.ListenableCellEditor;
import synevio.strategyframe.StrategyView;
import synevio.SynevioLocales;
import synevio.types.trading.strategy.variables.SavedStrategy;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

class StrategyIconCellEditor extends ListenableCellEditor implements TableCellEditor {
	private static final String[] localeKeys = new String[]{
		decode(""),
		decode(""),
		decode("")
	};
	protected JLabel iconLabel;
	protected int row;
	private EventListenerList listeners3;
	private ChangeEvent changeEvent;
	ImageIcon plainIcon, selectedIcon, highlightIcon;
	final StrategyTable owner;

	public StrategyIconCellEditor(final StrategyTable owner, ImageIcon plainIcon, ImageIcon selectedIcon, ImageIcon highlightIcon){
		this.owner = owner;
		this.plainIcon = plainIcon;
		this.selectedIcon = selectedIcon;
		this.highlightIcon = highlightIcon;
		listeners3 = new EventListenerList();
		changeEvent = new ChangeEvent(this);
		iconLabel = new JLabel(plainIcon);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setOpaque(true);
		iconLabel.addMouseListener(new PressAdapter(this));
		// The tooltip key is chosen once here from the running state, so the tooltip does not
		// follow later changes of that state.
		String buttonLabel = SynevioLocales.getText(getLabelKey());
		iconLabel.setToolTipText(buttonLabel);
	}

	// XOR-decodes an embedded string constant
	private static String decode(String s) {
		int[] key = {33, 33, 88, 63, 123};
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ key[n % key.length]);
		}
		return new String(chars).intern();
	}

	public void activate(){
		// When not running, this uses the row stored by the last getTableCellEditorComponent call;
		// when running, it uses owner.pressedRow instead.
		if(!owner.owner.isRunning()){
			owner.applyStrategy(row);
		}else{
			// The copy, not the model's entry, is what gets opened, and its id is used to remove
			// the row from the model first.
			SavedStrategy strategy = owner.getModel().getStrategy(owner.pressedRow).copy(true);
			if(strategy==null) return;
			owner.getModel().removeById(strategy.id);
			StrategyView.openStrategy(localeKeys[2], strategy, null, null, false, owner);
		}
	}

	public String getLabelKey() {
		return  owner.owner.isRunning() ? 
				localeKeys[1] : localeKeys[0];
	}

	public Object getCellEditorValue(){
		// Always empty, because the icon cell carries no editable value.
		return ""; 
	}
	
	public Component getTableCellEditorComponent(JTable tbl, Object val,
			boolean isSelected, int row, int column){
		this.row = row;
		// Only the exact pressed cell changes its icon. With pressedRow 3, pressedColumn 1 and
		// leftPressed true, cell (3,1) shows highlightIcon, while (3,2) and (4,1) show plainIcon;
		// with leftPressed false, (3,1) shows selectedIcon.
		if(row != owner.pressedRow){
			iconLabel.setIcon(plainIcon);
		}else{	
			if(column != owner.pressedColumn){
				iconLabel.setIcon(plainIcon);
			}else if(owner.leftPressed){
				iconLabel.setIcon(highlightIcon);
			}else{
				iconLabel.setIcon(selectedIcon);
			}
		}
		return iconLabel;
	}
	
	@Override
	protected void fireEditingStopped(){
		Object[] listeners = listeners3.getListenerList();
		// Walks the class and listener pairs from the end, so the newest listener is notified
		// first.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if(listeners[i]==CellEditorListener.class){
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
		}
	}

	@Override
	protected void fireEditingCanceled(){
		Object[] listeners = listeners3.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if(listeners[i]==CellEditorListener.class){
				((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
			}
		}
	}

	public boolean isCellEditable(EventObject e){return true;}

	public boolean shouldSelectCell(EventObject anEvent){return true;}

	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	public void cancelCellEditing(){fireEditingCanceled();}

	public void addCellEditorListener(CellEditorListener l){
		listeners3.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l){
		listeners3.remove(CellEditorListener.class, l);
	}
}

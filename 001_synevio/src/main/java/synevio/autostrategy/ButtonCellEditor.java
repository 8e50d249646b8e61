/*
 * Edits a table cell as a borderless icon button for a StrategyTable, and reports stop and cancel
 * to its own listener list. The constructor builds the button and then calls the overridable
 * getLocaleKey and addButtonListener hooks to get the tooltip text and the click handler, so a
 * subclass changes both just by overriding them. Each time editing starts,
 * getTableCellEditorComponent copies the cell value into the button text and records the row, and
 * getCellEditorValue returns that text.
 */
package synevio.autostrategy;

import synevio.ListenableCellEditor;
import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

class ButtonCellEditor extends ListenableCellEditor implements TableCellEditor, ActionListener{
	
	private static final String localeKey2 = decode("");
	protected JButton button;
	protected int localeKey;
	private boolean active = true;
	private EventListenerList listeners2;
	private ChangeEvent changeEvent;
	final StrategyTable owner;

	public ButtonCellEditor(final StrategyTable owner, ImageIcon icon){
		this.owner = owner;
		listeners2 = new EventListenerList();
		changeEvent = new ChangeEvent(this);
		button = new JButton(icon);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setBorderPainted(false);
		button.addActionListener(this);
		// getLocaleKey is dispatched to the subclass even here, and the subclass's static key is
		// already set because class initialization finishes before any instance is built.
		String buttonLabel = SynevioLocales.getText(this.getLocaleKey());
		button.setToolTipText(buttonLabel);
		// This runs after addActionListener(this), so the button ends up holding both this editor
		// and the listener the hook adds.
		addButtonListener();
	}

	public ButtonCellEditor(final StrategyTable owner){
		this(owner, StrategyTable.largeIcon);
	}

	// XOR-decodes an embedded string constant
	private static String decode(String s) {
		int[] key = {75, 106, 54, 20, 102};
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ key[n % key.length]);
		}
		return new String(chars).intern();
	}

	public void addButtonListener() {
		button.addActionListener(new ButtonApplyListener(this));
	}

	public String getLocaleKey() {
		return localeKey2;
	}

	public Object getCellEditorValue(){
		return button.getText(); 
	}

	public Component getTableCellEditorComponent(JTable tbl, Object val,
			boolean isSelected, int row, int column){
		button.setSelected(isSelected);
		// val must not be null, because its toString becomes the button text; the row is kept in
		// localeKey.
		button.setText(val.toString());
		this.localeKey = row;
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	protected void fireEditingStopped(){
		Object[] listeners = listeners2.getListenerList();
		// The listener list stores class and listener in pairs, so stepping back by two from the
		// last pair notifies the most recently added listener first.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if(listeners[i]==CellEditorListener.class){
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
		}
	}

	@Override
	protected void fireEditingCanceled(){
		Object[] listeners = listeners2.getListenerList();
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
		// Always returns true, so a stop request is never refused.
		return true;
	}

	public void cancelCellEditing(){fireEditingCanceled();}

	public void addCellEditorListener(CellEditorListener l){
		listeners2.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l){
		listeners2.remove(CellEditorListener.class, l);
	}

	static StrategyTable getOwner(ButtonCellEditor editor) {
		return editor.owner;
	}
}

/*
 * Mutable combo box model over a list of strings that also tracks one selected item. It fires a
 * list event after each change so attached views repaint the affected rows.
 */
package synevio;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class ItemListModel extends AbstractListModel implements MutableComboBoxModel {
    private static final long serialVersionUID = 1L;

    private String selected;
	List<String> items = new ArrayList<>(); 
	final OptionChainFrame owner;

    public ItemListModel(OptionChainFrame owner0, ArrayList items0) {
		super();
		this.owner = owner0;
		// The passed list replaces the initial empty one and is used as is, so later changes made
		// through either reference show in both.
		this.items = items0;
	}

	public int getSize() { return this.items.size(); }

	public String getElementAt(int index) { return this.items.get(index); }

	public String getSelectedItem() { return selected; }

	public void setSelectedItem(Object anItem) {
		this.selected = (String) anItem;
		int i = this.items.indexOf(selected);
		fireContentsChanged(this, i, i);
	}

	public void addElement(Object obj) {
		this.items.add( (String)obj); 
		// After the add, the new item sits at index size minus one, which is the interval
		// reported.
		int i = getSize(); fireIntervalAdded(this, i - 1, i - 1);
	}

	public void insertElementAt(Object obj, int index) {
		this.items.add(index, (String)obj); fireIntervalAdded(this, index, index);
	}

	public void removeElement(Object obj) {
		int index = this.items.indexOf(obj);
		if (AppState.guard == 0) {
			// Removing an item that is not in the list does nothing and fires no event.
			if (index == -1) return;
			this.items.remove(index);
		}
		fireIntervalRemoved(this, index, index);
	}

	public void removeElementAt(int k) {
		ItemListModel m0 = this; 
		if (AppState.guard == 0) { 
			if (this.getSize() <= k) return;
			this.items.remove(k); 
		}
		m0.fireIntervalRemoved(this, k, k);
	}

	public void removeAllItems() {
		int guard = AppState.guard;
		int div = getSize() - 1;
		boolean var5 = (guard != 0);
		// Removal runs from the last index down to 0 so each index is still valid when used; with
		// three items it removes 2, then 1, then 0.
		while (var5 || div >= 0) {
			var5 = false;
			removeElementAt(div);
			div--;
		}
		setSelectedItem((Object) null);
	}
}

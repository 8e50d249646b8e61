/*
 * Shows a multi-select list of accounts as a combo box. populate builds one JCheckBox per account,
 * allowed accounts first and already checked, and keeps the boxes index-aligned with the accounts
 * list. getSelectedAccounts joins the checked names with commas, and refreshSelection passes that
 * text through setSelectedItem, which shortens it with abbreviate and stores it as the model's
 * only item. Colour and editability changes go to every check box and, when a popup is attached,
 * to its colour fields before its menu is rebuilt.
 */
package synevio;

import synevio.types.account.UserAndGroup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class AccountComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Parallel to accounts: the check box at index i stands for accounts.get(i), so both lists
	 * must be filled and cleared together.
	 */
	ArrayList<JCheckBox> checkBoxes = new ArrayList<>();
	ArrayList<UserAndGroup> accounts = new ArrayList<>();
	/**
	 * After populate, holds only the allowed names that matched no current account, because each
	 * matched name is removed.
	 */
	LinkedHashSet<String> selectedAccountNames = new LinkedHashSet<>();
	
	/**
	 * Applied to every check box built later by populate.
	 */
	boolean editable = true;
	
	public ComboBoxPopup popup;
	
	/**
	 * Full text of the last value passed to setSelectedItem, before abbreviation.
	 */
	String selectedText = "";
	
	public AccountComboBox()
	{
		super();
		setLightWeightPopupEnabled(true);
	}
			
	Set<Callback> listeners = new HashSet<>();
	
	public void addListener(Callback cb)
	{
		synchronized (listeners)
		{
			listeners.add(cb);
		}
	}
	
	public void fireChanged()
	{
		synchronized (listeners)
		{
			// Runs each callback while holding the set's lock; a HashSet gives no fixed call
			// order.
			for (Callback cb: listeners)
				cb.execute();
		}
	}
	
	@Override
	public void setSelectedItem(Object selected)
	{
		// Accepts only String values, or null, because of the casts; the full text is kept while
		// the model shows the shortened form.
		selectedText = (String) selected;
		selected = abbreviate((String) selected);
		
		// This method keeps the model to a single item; if that item already equals the new text,
		// it returns before the model is touched.
		if (getItemCount() > 0)
		{
			if (getItemAt(0).equals(selected))
				return;

			removeAllItems();		
		}		
		
		addItem(selected);
		super.setSelectedItem(selected);
	}
	
	@Override
	public Object getSelectedItem()
	{
	    return super.getSelectedItem();    
	}
	
	/**
	 * Built once when the class loads; index 0 is the value getSelectedAccounts may return alone,
	 * index 1 replaces commas and index 2 ends the text in abbreviate.
	 */
	private static final String[] strings = { decode(""), decode(""), decode("") };
	
	// Decodes the obfuscated string constants
	private static String decode(String encoded)
	{
		// Each char is XORed with a key picked by its index mod 5, so the key sequence repeats
		// every five chars; index 7 uses 7 % 5 = 2, key 70. The result is interned.
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key = 97;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 69;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
	
	public void populate(List<UserAndGroup> currentAccounts, Set<String> allowedAccounts)
	{
		// Hides the popup before the lists it is built from are cleared.
		setPopupVisible(false);
		
		checkBoxes.clear();
		accounts.clear();
		selectedAccountNames.clear();
		selectedAccountNames.addAll(allowedAccounts);
		
		// allowed accounts are listed first, the remaining ones after them
		for (boolean onlyShow: new boolean[] {true, false})
			for (UserAndGroup account: currentAccounts)
			{
				// Pass one keeps only allowed accounts and pass two only the rest, so each account
				// is added exactly once.
				if (onlyShow && !allowedAccounts.contains(account.account))
					continue;
				
				if (!onlyShow && allowedAccounts.contains(account.account))
					continue;
					
				accounts.add(account);

				String t = account.account;
				
				if (!t.startsWith("<"))
					t = account.account;

				JCheckBox check = new JCheckBox(t);
				check.setEnabled(editable);
				check.setBackground(getBackground());
				check.setForeground(getForeground());
				checkBoxes.add(check);

				// Checking an allowed account also removes its name from selectedAccountNames.
				if (allowedAccounts.contains(account.account))
				{
					check.setSelected(true);
					selectedAccountNames.remove(account.account);
				}	
				else
				check.setSelected(false);
			
				// Each box gets its own listener bound to this combo box.
				check.addItemListener(new ClearAndRefreshListener(this));
			}
		
		// Shows the checked names built above as the combo box's text.
		refreshSelection();
		
		if (popup == null)
			return;

		popup.buildPopupMenu();	
	}
	
	public String getSelectedAccounts()
	{
		StringBuilder builder = new StringBuilder();
		
		// Walks the boxes in accounts order and joins the checked names; checking a and c out of
		// a, b, c gives "a,c".
		for (int i = 0; i < accounts.size(); i++)
		{
			JCheckBox check = checkBoxes.get(i);
			
			if (!check.isSelected())
				continue;
			
			if (builder.length() > 0)
				builder.append(",");
			
			String name = accounts.get(i).account;
			
			// A checked name equal to strings[0] is returned alone, and names gathered before it
			// are dropped.
			if (name.equals(strings[0]))
				return strings[0];
			
			builder.append(name);
		}		

		return builder.toString();
	}
	
	public String abbreviate(String t)
	{
		// Null and text of up to 60 chars come back unchanged. Longer text is cut to 60 chars,
		// then cut back to just after its last comma if one exists: a last comma at index 55 keeps
		// 56 chars. The remaining commas become strings[1], and strings[2] is appended.
		if (t != null)
		if (t.length() > 60)
		{
			String shortened = t.substring(0, 60);
			int lastComma = shortened.lastIndexOf(',');
			
			if (lastComma != -1)
				shortened = shortened.substring(0, lastComma + 1);

			shortened = shortened.replace(",", strings[1]);
			
			t = shortened + strings[2];
		}	
		
		return t;
	}
	
	public void refreshSelection()
	{
	    setSelectedItem(getSelectedAccounts());
	}
	
	@Override
	public void setEditable(boolean newValue)
	{
		// The Swing editor stays off in every case; the flag only enables or disables the check
		// boxes.
		super.setEditable(false);
		editable = newValue;
		
		for (JCheckBox check: checkBoxes)
			check.setEnabled(newValue);
	}
	
	@Override
	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		
		// The superclass constructor may call this before field initializers have set checkBoxes,
		// so null is allowed here.
		if (checkBoxes != null)
			for (JCheckBox check: checkBoxes)
				check.setBackground(getBackground());
		
		if (popup == null)
			return;
		
		popup.defaultBackground = bg;
		popup.currentBackground = bg;
		
		popup.buildPopupMenu();
	}
	
	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		
		if (checkBoxes != null)
			for (JCheckBox check: checkBoxes)
				check.setForeground(getForeground());
		
		if (popup == null)
			return;
		
		// The foreground colour also becomes the popup's selection background.
		popup.defaultSelectionBackground = fg;
		popup.currentSelectionBackground = fg;
		
		popup.buildPopupMenu();
	}
	
	@Override
	public void updateUI() 
	{  
		// Each branch installs a new CustomComboBoxUI bound to this combo box, whatever the look
		// and feel supplies.
		ComboBoxUI comboUi = (ComboBoxUI) UIManager.getUI(this);
		
		if (comboUi instanceof MetalComboBoxUI)
			comboUi = new CustomComboBoxUI(this);
		else
		if (comboUi instanceof ui.CustomComboBoxUI)
			comboUi = new CustomComboBoxUI(this);
		else
		comboUi = new CustomComboBoxUI(this);
		
		setUI(comboUi);	 
	}	
}

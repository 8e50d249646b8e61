/*
 * Keeps an account combo box, a multi-account picker list and a subscription check box in step
 * with the client's account list and with the main frame's account notifications. The constructor
 * fills both widgets through refreshAccounts and refreshPicker, then attaches its listener objects
 * and registers itself with AppConfig.mainFrame, so dispose must be called to unregister it. Both
 * refresh methods do their work only on the Swing event thread and otherwise queue themselves onto
 * it with invokeLater. selectedAccount holds the single chosen account while selectedAccounts
 * holds the picker's ticked set, and onStatus and setSelectedAccount keep the two consistent and
 * pass changes on to the main frame.
 */
package synevio;

import synevio.SynevioLocales;
import synevio.types.account.UserAndGroup;
import synevio.utils.ResourceLoader;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import zenvolio.fast.AppContext2;

public class AccountSelector2
implements AccountListener {
    public JComboBox accountCombo;
    public JCheckBox checkBox;
    public JLabel label;
    /**
     * Accounts listed in accountCombo, rebuilt by refreshAccounts and searched by trySelect.
     */
    public ArrayList<UserAndGroup> accounts;
    /**
     * The single current account; it starts as Lorritix.account and afterwards changes through
     * setSelectedAccount.
     */
    public String selectedAccount;
    /**
     * True while refreshAccounts clears and refills accountCombo; each exit path of that rebuild
     * sets it back to false.
     */
    public boolean updating;
    /**
     * Picker entries: the client's accounts plus one extra entry built from strings[0], which
     * refreshPicker inserts at index 0.
     */
    public ArrayList<UserAndGroup> allAccounts;
    /**
     * Accounts ticked in accountList, kept in a LinkedHashSet so iteration follows insertion
     * order.
     */
    public Set<String> selectedAccounts;
    public JLabel nameLabel = new JLabel(SynevioLocales.getText(strings[2]));
    public AccountComboBox accountList = new AccountComboBox();
    private static final String[] strings;

    /**
     * Copies set into selectedAccounts, then, when guard is zero, repopulates the picker with the
     * caller's set; a set with fewer than two entries is first replaced in place by
     * selectedAccount alone, so the caller's set is modified while selectedAccounts keeps the
     * earlier copy.
     */
    public AccountSelector2(Set<String> set) {
        this();
        this.selectedAccounts = new LinkedHashSet<String>(set);
        if (ParamsInternalFrame.guard == 0) {
            if (set.size() < 2) {
                set.clear();
                set.add(this.selectedAccount);
            }
            this.accountList.populate(this.allAccounts, set);
        }
    }

    public AccountSelector2() {
        this.allAccounts = new ArrayList();
        this.selectedAccounts = new LinkedHashSet<String>();
        this.label = new JLabel(SynevioLocales.getText(strings[3]));
        this.accountCombo = new JComboBox();
        // Caps only the width, at 85 pixels; the height stays unbounded.
        this.accountCombo.setMaximumSize(new Dimension(85, Integer.MAX_VALUE));
        this.accountCombo.setToolTipText(SynevioLocales.getText(strings[1]));
        ImageIcon icon = ResourceLoader.loadIcon(strings[6]);
        ImageIcon selectedIcon = ResourceLoader.loadIcon(strings[4]);
        this.checkBox = new JCheckBox(icon);
        this.checkBox.setSelectedIcon(selectedIcon);
        this.checkBox.setToolTipText(SynevioLocales.getText(strings[5]));
        this.checkBox.setOpaque(false);
        // Must be set before refreshAccounts, which falls back to it when the combo has no
        // selection yet.
        this.selectedAccount = Lorritix.account;
        // Called with null so both lists are fetched from Lorritix.client; off the event thread
        // they are filled later, after the setSelectedItem below has run.
        this.refreshAccounts(null);
        this.refreshPicker(null);
        this.accountCombo.setSelectedItem(this.selectedAccount);
        this.onSelectionChanged(AppContext2.getInstance().previousAccount, AppContext2.getInstance().currentAccount);
        // The check box starts ticked; the listeners are added only after this, so this call and
        // the combo selection above reach none of them.
        this.checkBox.setSelected(true);
        this.checkBox.addActionListener(new SubscriptionToggleListener(this));
        this.accountCombo.addActionListener(new ComboSelectionListener(this));
        this.accountList.addActionListener(new NoOpActionListener(this));
        this.accountList.addListener(new SelectionRefresher(this));
        // Registers for account notifications; dispose removes this registration.
        AppConfig.mainFrame.addListener(this);
    }

    public void dispose() {
        AppConfig.mainFrame.removeListener(this);
    }

    /**
     * Called by the constructor, onRefresh and setSelectedAccount with the old and new account;
     * the body is empty in this class.
     */
    public void onSelectionChanged(String previousAccount, String account) {
    }

    /**
     * Called by onStatus when the picker is reset to one account; the body is empty in this class.
     */
    public void onAccountsChanged(Set<String> previousAccounts, Set<String> accounts) {
    }

    public void onActiveChanged(boolean active) {
    }

    /**
     * Rebuilds accountCombo from list, or from the client's account numbers when list is null, and
     * tries to keep the current choice. The choice to keep is the combo's selection, else
     * selectedAccount, else Lorritix.account. If the new accounts do not contain it, the first
     * item is selected instead; with no accounts the old value is set back. Example: with "B"
     * selected and new accounts [A, C], the combo ends on A.
     */
    void refreshAccounts(final List<UserAndGroup> list) {
        if (ParamsInternalFrame.guard == 0) {
            if (SwingUtilities.isEventDispatchThread()) {
                // Copies the list, so later changes the caller makes to it do not alter accounts.
                this.accounts = list == null ? new ArrayList<UserAndGroup>(Lorritix.client.getAccountNumbers(Lorritix.client.getTrader(), false)) : new ArrayList<UserAndGroup>(list);
                String selected = (String)this.accountCombo.getSelectedItem();
                if (selected == null) {
                    selected = this.selectedAccount;
                }
                if (selected == null) {
                    selected = Lorritix.account;
                }
                this.updating = true;
                this.accountCombo.removeAllItems();
                boolean found = false;
                Iterator<UserAndGroup> iterator = this.accounts.iterator();
                while (iterator.hasNext()) {
                    UserAndGroup userAndGroup = iterator.next();
                    this.accountCombo.addItem(userAndGroup.account);
                    if (selected.equals(userAndGroup.account)) {
                        found = true;
                    }
                }
                if (found) {
                    this.accountCombo.setSelectedItem(selected);
                    this.updating = false;
                    return;
                }
                if (this.accountCombo.getItemCount() > 0) {
                    this.updating = false;
                    // Here updating is cleared before index 0 is selected, so this fallback
                    // selection fires while updating is false, unlike in the matched case above.
                    this.accountCombo.setSelectedIndex(0);
                    return;
                }
                this.accountCombo.setSelectedItem(selected);
                this.updating = false;
            } else {
                // Off the event thread, the same refresh is queued on it through ListUpdateRunner
                // with the same list.
                SwingUtilities.invokeLater(new ListUpdateRunner(this, list));
            }
        }
    }

    /**
     * Rebuilds the picker's entries the same way, from list or from the client. It inserts an
     * entry built from strings[0] with empty other arguments at index 0, then repopulates with the
     * ticked set read back through getAccountSet.
     */
    void refreshPicker(List<UserAndGroup> list) {
        if (ParamsInternalFrame.guard == 0) {
            if (SwingUtilities.isEventDispatchThread()) {
                this.allAccounts = list == null ? new ArrayList<UserAndGroup>(Lorritix.client.getAccountNumbers(Lorritix.client.getTrader(), false)) : new ArrayList<UserAndGroup>(list);
                this.allAccounts.add(0, new UserAndGroup("", "", "", strings[0], null));
                this.accountList.removeAllItems();
                this.selectedAccounts = this.getAccountSet();
                this.accountList.populate(this.allAccounts, this.selectedAccounts);
            } else {
                SwingUtilities.invokeLater(new ListUpdateTask(this, list));
            }
        }
    }

    /**
     * Follows an account status notification. When guard is zero, an unticked check box or an
     * account equal to selectedAccount ends the call. Otherwise the combo moves to account and the
     * picker set is read again. If fewer than two accounts are then ticked, and the ticked one
     * differs from selectedAccount and is not the strings[0] entry, the picker is reset to
     * selectedAccount alone. Example: ticked {A} with selectedAccount B resets the picker to {B}
     * and reports {A} as previous.
     */
    @Override
    public void onStatus(String account) {
        int guard = ParamsInternalFrame.guard;
        int count = this.checkBox.isSelected() ? 1 : 0;
        if (guard == 0) {
            if (count == 0) {
                return;
            }
            if (account.equals(this.selectedAccount)) {
                return;
            }
            this.accountCombo.setSelectedItem(account);
            this.selectedAccounts = this.getAccountSet();
            count = this.selectedAccounts.size();
        }
        if (count < 2) {
            String single = "";
            boolean skip = this.selectedAccounts.size() != 0;
            if (guard == 0) {
                if (this.selectedAccounts.size() == 1) {
                    single = (String)this.selectedAccounts.toArray()[0];
                }
                if (single.equals(this.selectedAccount)) {
                    return;
                }
                skip = single.equals(strings[0]);
            }
            if (!skip) {
                LinkedHashSet<String> previousAccounts = new LinkedHashSet<String>();
                previousAccounts.add(single);
                this.selectedAccounts.clear();
                this.selectedAccounts.add(this.selectedAccount);
                this.accountList.populate(this.allAccounts, this.selectedAccounts);
                this.onAccountsChanged(previousAccounts, this.selectedAccounts);
            }
        }
    }

    /**
     * Turns the picker's selection text into a set of accounts. When guard is zero and the text
     * contains strings[0], the method returns every real account from collectAccounts instead of
     * splitting the text.
     */
    public Set<String> getAccountSet() {
        int guard = ParamsInternalFrame.guard;
        LinkedHashSet<String> accountSet = new LinkedHashSet<String>();
        String selection = this.accountList.getSelectedAccounts();
        String pattern = strings[0];
        if (guard == 0) {
            if (selection.contains(pattern)) {
                return this.collectAccounts();
            }
            pattern = "";
        }
        String[] parts;
        // String.split treats pattern as a regular expression, not as a literal string.
        for (String part : parts = selection.split(pattern)) {
            accountSet.add(part);
        }
        return accountSet;
    }

    /**
     * Returns, in list order and without duplicates, every account in allAccounts except the
     * strings[0] entry that refreshPicker puts at index 0; when guard is nonzero the result is
     * always empty.
     */
    public Set<String> collectAccounts() {
        int guard = ParamsInternalFrame.guard;
        LinkedHashSet<String> accountSet = new LinkedHashSet<String>();
        for (UserAndGroup userAndGroup : this.allAccounts) {
            String account = userAndGroup.account;
            boolean marker = account.equals(strings[0]);
            if (guard != 0 || marker) continue;
            accountSet.add(account);
        }
        return accountSet;
    }

    /**
     * Reads the combo, not selectedAccount; the two can differ until setSelectedAccount runs, and
     * the result is null when the combo has no selection.
     */
    public String getSelectedAccount() {
        return (String)this.accountCombo.getSelectedItem();
    }

    @Override
    public void onAccountsLoaded(List<UserAndGroup> list) {
        // Both refreshes get the same list, but each copies it, so the entry that refreshPicker
        // inserts never reaches accounts.
        this.refreshAccounts(list);
        this.refreshPicker(list);
    }

    @Override
    public void onToggle(boolean enabled, boolean toggleAllowed) {
        int guard = ParamsInternalFrame.guard;
        this.checkBox.setEnabled(guard != 0 ? enabled : enabled && toggleAllowed);
        if (guard == 0) {
            this.accountCombo.setEnabled(enabled);
            if (enabled) {
                this.accountList.setEnabled(true);
                return;
            }
        }
        Set<String> set = this.collectAccounts();
        if (guard == 0) {
            if (set.size() <= 1) {
                this.accountList.setEnabled(false);
            } else {
                this.accountList.setEnabled(true);
            }
            return;
        }
        this.accountList.setEnabled(false);
    }

    public boolean isSelectEnabled() {
        return this.checkBox.isEnabled();
    }

    public boolean isChecked() {
        return this.checkBox.isSelected();
    }

    @Override
    public void onRefresh() {
        String account = this.getSelectedAccount();
        this.onSelectionChanged(account, account);
    }

    /**
     * Stores account as selectedAccount, brings the combo in line, and calls onSelectionChanged
     * with the old and new values. When the check box is ticked and the account is not
     * Lorritix.account, it also tells the main frame to select the account and announces the
     * selection. When guard is zero, a null account or the current one is ignored.
     */
    public void setSelectedAccount(String account) {
        int guard = ParamsInternalFrame.guard;
        String previousAccount = account;
        if (guard == 0) {
            if (account == null) {
                return;
            }
            if (this.selectedAccount.equals(account)) {
                return;
            }
            previousAccount = this.selectedAccount;
        }
        this.selectedAccount = account;
        // The combo is set only when its item is null or differs from the new account.
        if (guard != 0 || this.accountCombo.getSelectedItem() == null || !this.accountCombo.getSelectedItem().equals(this.selectedAccount)) {
            this.accountCombo.setSelectedItem(account);
        }
        this.onSelectionChanged(previousAccount, this.selectedAccount);
        boolean quiet = this.checkBox.isSelected();
        if (guard == 0) {
            if (!quiet) {
                return;
            }
            // Example: with the box ticked and account "X" not equal to Lorritix.account, quiet
            // becomes false and the main frame is notified.
            quiet = this.selectedAccount.equals(Lorritix.account);
        }
        if (!quiet) {
            AppConfig.mainFrame.selectAccount(this.selectedAccount);
            AppConfig.mainFrame.notifyAccountSelected(this.selectedAccount);
        }
    }

    /**
     * Unticks the check box and disables it; selectDefault ticks it again but does not enable it.
     */
    public void reset() {
        this.checkBox.setEnabled(false);
        this.checkBox.setSelected(false);
    }

    /**
     * Tries to show account in the combo and returns whether it did. When guard is zero, an
     * account missing from accounts gives false, and Lorritix.account is selected at once. Any
     * other account needs the check box to be unticked, or ticked and enabled, in which case it is
     * unticked first. Example: a listed account C, with the box ticked but disabled, gives false.
     */
    public boolean trySelect(String account) {
        int guard = ParamsInternalFrame.guard;
        boolean result = this.accounts.stream().anyMatch(userAndGroup -> userAndGroup.account.equals(account));
        if (guard == 0) {
            if (!result) {
                return false;
            }
            result = account.equals(Lorritix.account);
        }
        if (guard == 0) {
            if (result) {
                this.accountCombo.setSelectedItem(account);
                return true;
            }
            result = this.checkBox.isSelected();
        }
        if (guard == 0) {
            if (result) {
                if (!this.isSelectEnabled()) {
                    return false;
                }
                this.checkBox.setSelected(false);
            }
            this.accountCombo.setSelectedItem(account);
            result = true;
        }
        return result;
    }

    /**
     * Ticks the box and returns the combo to Lorritix.account, which is also the value
     * selectedAccount starts from.
     */
    public void selectDefault() {
        this.checkBox.setSelected(true);
        this.accountCombo.setSelectedItem(Lorritix.account);
    }

    static {
        // the strings are stored XOR-encoded and decoded once when the class loads
        String[] encoded = new String[]{"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key repeats every five characters, so position 7 uses the same key as
                // position 2; each resulting string keeps its length and is interned.
                switch (j % 5) {
                    case 0: {
                        key = 45;
                        break;
                    }
                    case 1: {
                        key = 66;
                        break;
                    }
                    case 2: {
                        key = 89;
                        break;
                    }
                    case 3: {
                        key = 38;
                        break;
                    }
                    default: {
                        key = 65;
                    }
                }
                chars[j] = (char)(chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
}

/*
 * Callback that reads the AccountSelector2's account set again, stores it as the current
 * selection, and passes the old and new sets to onAccountsChanged.
 */
package synevio;

import java.util.Set;

class SelectionRefresher implements Callback {

    final AccountSelector2 owner;

  SelectionRefresher(AccountSelector2 accountSelector) {
  
    this.owner = accountSelector;
  }

  public void execute() {
  
    Set<String> previous = owner.selectedAccounts;
  
    owner.selectedAccounts = owner.getAccountSet();
  
    owner.onAccountsChanged(previous, owner.selectedAccounts);
  }

}

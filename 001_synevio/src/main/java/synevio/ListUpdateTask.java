/*
 * When run, hands the account list given at construction to the owner's refreshPicker, so the
 * refresh can be queued and run later.
 */
package synevio;

import java.util.List;

class ListUpdateTask implements Runnable {
    final AccountSelector2 owner;

    private final List accounts;

    ListUpdateTask(AccountSelector2 owner, List accounts) {
        this.owner = owner;
        this.accounts = accounts;
    }
    
    @Override
    public void run() {
        owner.refreshPicker(accounts);
    }
}

/*
 * Wraps an account's position reinitialization as a Runnable, so whoever schedules it decides the
 * thread and moment at which the account is rebuilt.
 */
package synevio;

import synevio.types.account.AccountPositions;

class AccountReinitTask implements Runnable {
    final AccountSwitcher owner;
    private final AccountPositions accountPositions;
    
    AccountReinitTask(final AccountSwitcher accountSwitch,
                             final AccountPositions accountPositions) {
        this.owner = accountSwitch;
        this.accountPositions = accountPositions;
    }
    
    @Override
    public void run() { accountPositions.reinitializeAccount(); }
}

/*
 * Account selector for an AccountView. When the selection changes, it releases the view's current
 * positions and starts a new thread running AccountReinitTask, so reinitialization does not block
 * the caller of onSelectionChanged.
 */
package synevio.guiBuilder;

import static synevio.guiBuilder.ParamEditor.bypassChecks;

import synevio.AccountSelector2;

class PositionResetHandler extends AccountSelector2 {

    PositionResetHandler(AccountView accountView) {
        this.outer = accountView;
    }

    final AccountView outer;

    static AccountView outerOf(PositionResetHandler handler) {
        return handler.outer;
    }

    @Override
    public void onSelectionChanged(String oldValue, String newValue) {
        if (!bypassChecks) {
            // Release the positions of the previous account.
            if (outer.positions != null) {
                outer.positions.uninitializeAccount();
                // With the reference cleared, a further change skips this release step until
                // positions is set again.
                outer.positions = null;
            }

            // Reinitialize the account on a new thread.
            new Thread(new AccountReinitTask(this)).start();
        }
    }
}

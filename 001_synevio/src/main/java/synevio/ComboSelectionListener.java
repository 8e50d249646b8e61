/*
 * Passes the account chosen in the owner's combo box to setSelectedAccount.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
    final AccountSelector2 owner;

    ComboSelectionListener(AccountSelector2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String account = (String) owner.accountCombo.getSelectedItem();
        // With Flags.guard zero, selections that fire while owner.updating is true are ignored, so
        // changes made during an update do not re-enter setSelectedAccount.
        if (Flags.guard != 0 || !owner.updating) {
            owner.setSelectedAccount(account);
        }
    }
}

/*
 * Combo listener that makes the chosen sub-account selector current in PositionsFrame. It stores
 * the selector, takes the currency from that selector's positions and gets a matching
 * exchange-rate converter, and retitles the window. It then passes those positions to the balance
 * model and resets the models.
 */
package synevio;

import synevio.types.account.SubAccountId;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubAccountSelectionListener implements ActionListener {
    final PositionsFrame owner;
    /**
     * Set once in the static initializer and placed between the parts of the window title.
     */
    private static final String titleSeparator;

    SubAccountSelectionListener(PositionsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The cast expects SubAccountSelector items; any other item type throws ClassCastException
        // here.
        SubAccountId.SubAccountSelector selector2 = (SubAccountId.SubAccountSelector) owner.subAccountCombo.getSelectedItem();

        // With guard zero, an empty selection (null) leaves the frame unchanged.
        if (Flags.guard != 0 ||
                selector2 == null) {
            return;
        }

        owner.selectedSelector = selector2;
        // positionsBySelector needs an entry for the selector; without one, get returns null and
        // this line throws NullPointerException.
        owner.currency = owner.positionsBySelector.get(owner.selectedSelector).getCurrency();
        owner.exchRateConverter = Lorritix.client.getExchangeRateConverter(owner.currency);

        // Title layout is default title, separator, selected account, separator, selector text.
        String title = (new StringBuilder()).append(owner.defaultTitle).append(titleSeparator).append(owner.accountSelector.selectedAccount).append(titleSeparator).append(owner.selectedSelector.toString()).toString();
        owner.setTitle(title);

        owner.balanceModel.setAccountPositions(owner.positionsBySelector.get(selector2));
        // Runs last, after the currency, converter and balance positions are set, so any model
        // that reads them during the reset sees the new selection.
        owner.resetModels();
    }

    static {
        // XOR-decodes the stored literal
        char[] data = "".toCharArray();
        for (int i = 0; i < data.length; i++) {
            data[i] = (char) (data[i] ^ (char) "/\001`\022\027".charAt(i % 5));
        }
        String nameValue = new String(data).intern();
        titleSeparator = nameValue;
    }
}

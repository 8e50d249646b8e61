/*
 * Reacts to a new account selection: it resets the frame's currency and title, then moves the
 * positions and details models over to a newly built account object. The old account is detached
 * and uninitialized before the new one is attached. The last set-up step for the new account runs
 * on its own thread, so the caller is not held up while it works.
 */
package synevio;

import synevio.types.account.AccountPositions;
import synevio.SynevioLocales;
import synevio.types.positions.PositionType;
import synevio.types.trading.CurrencyCode;

class AccountSwitcher extends AccountSelector2
{
    final AccountPositionsFrame frame;

    AccountSwitcher(AccountPositionsFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void onSelectionChanged(String oldSelection, String newSelection)
    {
        // The currency is reset before the new account object is built, because that constructor
        // reads frame.currency.
        frame.currency = CurrencyCode.USD;
        frame.setTitle(SynevioLocales.getText(strings2[0]) + strings2[1] + newSelection);
        // With no positions model, or no current account in it, only the title changes and no
        // account is rebuilt.
        if (frame.positionsModel == null)
            return;
        AccountPositions ac = frame.positionsModel.getAccountPositions();
        if (ac == null)
            return;
        // The frame stops listening before the old account is uninitialized, so it gets no late
        // events from that account.
        frame.positionsModel.getAccountPositions().removeListener(frame);
        frame.positionsModel.getAccountPositions().uninitializeAccount();
        ac = new AccountPositions(newSelection, frame.currency, frame.selectorFor(newSelection), Lorritix.client);
        ac.addListener(frame);
        // Both models get the same new account but show it differently: individual positions here,
        // the long/short/today view in the details model.
        frame.positionsModel.setAccountPositions(ac);
        frame.positionsModel.setPositionType(PositionType.individual);
        frame.detailsModel.setAccountPositions(ac);
        frame.detailsModel.setPositionType(PositionType.longshorttoday);
        new Thread(new AccountReinitTask(this, ac)).start();
    }

    /**
     * Title parts: the first is looked up through SynevioLocales, and the second is put as it is
     * between that text and the new selection.
     */
    private static final String[] strings2 = { decode(""), decode("") };

    // Reverses the XOR masking of the string constants
    private static String decode(String s)
    {
        // Each char is XORed with one of five masks picked by its index modulo 5, so index 7 uses
        // 35 (7 % 5 = 2); the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 11;
                break;
            case 1:
                mask = 87;
                break;
            case 2:
                mask = 35;
                break;
            case 3:
                mask = 121;
                break;
            default:
                mask = 43;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

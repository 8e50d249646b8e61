/*
 * Handles a button that submits a market order for the quote panel's instrument, on the side
 * opposite its current position. Under the owner's lock it refuses when the position is flat.
 * Otherwise it asks for confirmation unless confirmation is skipped or fast trading is enabled. It
 * then builds the order through OrderRequestFactory, sets the owner's account and hands the order
 * to owner.submitRequest.
 */
package synevio;

import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.AppContext2;

class PlaceOrderAction2 implements ActionListener {
    
    final QuotePanel owner;
    
    PlaceOrderAction2(QuotePanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Holding owner.lock across the check, the dialog and the submit keeps other code locked
        // on it from changing state between these steps.
        synchronized(owner.lock) {
            if(owner.position.getSignedQuantity() == 0) {
               new MessageDialog(owner, false, SynevioLocales.getText(strings[3]), "", SynevioLocales.getTextWithArgs(strings[1], owner.model.name), new Dimension(300, 150), true, false); //$non-nls$
               return;
            }
            // True means no dialog is shown; it is set when either the skip flag or the
            // fast-trading flag is on.
            boolean confirmTrading = AppContext2.getInstance().isConfirmationSkipped();
            if(!confirmTrading) {
                confirmTrading = AppContext2.getInstance().isFastTradingEnabled();
                if(!confirmTrading) {
                    // A cancelled confirmation returns before any order is built.
                    if(new MessageDialog(owner, false, SynevioLocales.getText(strings[2]), "", SynevioLocales.getTextWithArgs(strings[0], owner.model.name), new Dimension(250, 150), true, true).cancelled) { //$non-nls$
                        return;
                    }
                }
            }
            OrderSide side = owner.position.getSignedQuantity() > 0 ? OrderSide.SELL : OrderSide.BUY;
            // The quantity is twice the absolute position, so the fill takes the position past
            // zero. A position of +100 gives SELL 200, leaving -100, and -30 gives BUY 60, leaving
            // +30. Exchange and symbol are both decoded from model.name.
            OrderRequest order = OrderRequestFactory.newMarketOrder(side, Math.abs(owner.position.getSignedQuantity()*2), Utils.decodeExchange(owner.model.name), Utils.decodeSymbol(owner.model.name));
            order.setAccount(owner.getAccount());
            owner.submitRequest(order);
        }
    }

    private static final String[] strings = { unmask(new char[] {22, 3, 131, 94, 46, 12, 253, 70, 60, 5, 132, 76, 57, 53, 156, 124, 41, 19, 237}), unmask(new char[] {1, 40, 240, 92, 80, 115, 238, 70, 76, 18, 221, 66, 69, 53, 244}), unmask(new char[] {13, 21, 149, 15, 31, 117, 143, 40, 11, 5, 162}), unmask(new char[] {13, 5, 161, 24, 84, 67, 148, 47, 23, 120, 205, 73, 58, 21, 187, 32, 85, 21, 219, 15, 103, 112, 203, 81, 25, 8, 202, 107, 5, 19, 138, 91, 50, 88, 190, 97, 20, 22, 217, 34, 59, 92, 132, 118, 5, 111, 217}) };

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}

/*
 * Opens a strategy editor for the trade window's selected symbol and strategy, prefilled from the
 * window's current settings. The action reads the selected strategy, symbol, quantity and stop
 * price from the owner and fills a StrategyCustomizer. It then passes the customizer to
 * StrategyView.openStrategy. With no symbol selected it shows a message dialog instead.
 */
package synevio;

import synevio.strategyframe.StrategyView;
import synevio.SynevioLocales;
import synevio.types.trading.OrderSide;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyCustomizer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateStrategyAction implements ActionListener {
    
    final TradeWindow owner;

    CreateStrategyAction(TradeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SavedStrategy strategyData = owner.getSelectedStrategy();
        String symbol = owner.getSelectedSymbol();
        // Only a non-empty symbol opens the editor; an empty one leads to the message dialog
        // below.
        if(symbol.length() > 0) {
            StrategyCustomizer needToProvide = new StrategyCustomizer();
            // The account comes from the static Lorritix.account, not from the owner window.
            needToProvide.account = Lorritix.account;
            // The order type is left null and the side is always SELL.
            needToProvide.orderType = null;
            OrderSide wantToBuy = OrderSide.SELL;
            needToProvide.side = wantToBuy;
            needToProvide.quantity = TradeWindow.quantityOf(owner);
            // Price and auxiliary price both take the selected stop price, so they start out
            // equal.
            needToProvide.price = owner.getSelectedStopPrice();
            needToProvide.auxPrice = owner.getSelectedStopPrice();
            needToProvide.exchSym = symbol;
            // strings[2] is passed as-is, while the dialog below passes its strings through
            // SynevioLocales.getText.
            StrategyView.openStrategy(strings[2], strategyData, needToProvide, null, false, TradeWindow.getInstance());
        } else {
            new MessageDialog(owner, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[0]), new Dimension(300, 150));
        }
    }
    
    private static final String[] strings = { unmask(new char[] {12, 26, 1, 81, 68, 113, 51, 3, 38, 100, 58, 122, 28, 9, 5, 36, 26, 25, 33, 50, 19, 1, 96}), unmask(new char[] {46, 24, 11, 86, 76, 123, 51, 50, 24, 88, 40, 120, 4, 19, 86, 60, 16, 26}), unmask(new char[] {9, 24, 26, 8, 85, 112, 51, 41, 32}) };

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}

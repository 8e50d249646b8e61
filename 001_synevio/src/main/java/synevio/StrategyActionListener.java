/*
 * Opens the strategy editor for a trade window's selected symbol when its action fires. The
 * customizer is filled from the window: the global account, a buy side, the window's quantity, and
 * the selected average price as both price and aux price, with the order type left unset. With no
 * symbol selected it shows a localized message dialog instead. Its labels come from a string table
 * built once when the class loads.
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

class StrategyActionListener
	implements ActionListener
{
	StrategyActionListener(TradeWindow panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		SavedStrategy saved = panel.getSelectedStrategy();
		String selectedSymbol = panel.getSelectedSymbol();
		// A zero-length symbol means nothing is selected, so the dialog branch runs instead.
		if (selectedSymbol.length() > 0) {
			StrategyCustomizer customizer = new StrategyCustomizer();
			customizer.account = Lorritix.account;
			customizer.orderType = null;
			customizer.side = OrderSide.BUY;
			customizer.quantity = TradeWindow.quantityOf(panel);
			customizer.price = panel.getSelectedAveragePrice();
			customizer.auxPrice = panel.getSelectedAveragePrice();
			customizer.exchSym = selectedSymbol;
			StrategyView.openStrategy(strings[2], saved, customizer, null, false , TradeWindow.getInstance());
		} else {
			// Table entries 1 and 0 are passed through SynevioLocales before display, in a dialog
			// fixed at 300 by 150.
			new MessageDialog(panel,
					false, 
					SynevioLocales.getText(strings[1]), 
					"", 
					SynevioLocales.getText(strings[0]), 
					new Dimension(300,150)
				);
		}
	}
	
    final TradeWindow panel;
    private static final String strings[];
    
    // Decodes the obfuscated string table
    static 
    {
        // Each entry is XORed character by character with a key chosen by index modulo 5, then
        // interned; the finished array is assigned to the field once.
        String encoded[] = { "", "", "" };
        String as[] = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                byte byte0;
                switch(j % 5)
                {
                default:
                    byte0 = 95;
                    break;

                case 0:
                    byte0 = 4;
                    break;

                case 1:
                    byte0 = 8;
                    break;

                case 2:
                    byte0 = 62;
                    break;

                case 3:
                    byte0 = 95;
                    break;
                }
                ac[j] = (char)(ac[j] ^ byte0);
            }
            as[i] = (new String(ac)).intern();
        }
        strings = as;
    }
}

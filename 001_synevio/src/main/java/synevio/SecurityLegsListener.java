/*
 * Looks up the security definition named by the detail frame's title, submits it to the trade
 * window and selects it. It then submits the definition of each of its legs. With guard 0, an
 * unknown title ends the action before anything is submitted.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionLeg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityLegsListener implements ActionListener {
	final  SecurityDetailFrame owner;
	
	SecurityLegsListener( SecurityDetailFrame frame) {
		owner = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
        final SecurityDefinition definitionByEncoded = SecurityDefinitions.getDefinitionByEncoded(owner.frameData.title);
		 if ( ParamsInternalFrame.guard == 0) {
            if (definitionByEncoded == null) {
                return;
            }
              TradeWindow.submitSecurityAndSelect(definitionByEncoded, true);
        }
            for ( final SecurityDefinitionLeg securityDefinitionLeg : definitionByEncoded.getLegs()) {
                // Leg definitions are found by the key exchange + ":" + symbol; for example,
                // exchange "X" and symbol "ABC" give "X:ABC". Legs with no known definition are
                // skipped.
                final SecurityDefinition definitionByEncoded2 = SecurityDefinitions.getDefinitionByEncoded(new StringBuilder( String.valueOf(securityDefinitionLeg.exchange)).append(":").append(securityDefinitionLeg.symbol).toString());
                 if ( definitionByEncoded2 != null) {
                    TradeWindow.submitSecurity(definitionByEncoded2);
                }
            }
    }
}

/*
 * Collects user names from each tradeable-accounts response into the list the caller supplied.
 * Because endServerResponse does nothing, the list ends up holding the names from every response
 * part.
 */
package synevio.clients;

import synevio.types.account.TradeableAccountsRequestMessage;
import synevio.types.jms.RequestMessage;

import java.util.ArrayList;

class TradeableAccountsResponseHandler implements RequestMessage.Handler<TradeableAccountsRequestMessage>
{
	final BaseClient.BaseClientHelperDefault helper;
	
	TradeableAccountsResponseHandler(BaseClient.BaseClientHelperDefault base, ArrayList listo)
	{
		helper = base;
		this.listo = listo;
	}
	
	public void handleServerResponse(TradeableAccountsRequestMessage tradeableAccountsRM) {
		// Appends in arrival order; duplicates across responses are kept.
		listo.addAll(tradeableAccountsRM.userNames);
	}
	
	public void endServerResponse() {

	}


	private final ArrayList listo;
}

/*
 * Accumulates the results of a strategy query that may span several server messages into the
 * caller's midAnswer list. The raw list accepts whatever the results contain, and the end of the
 * reply needs no action.
 */
package synevio.clients;

import synevio.types.jms.RequestMessage;
import synevio.types.trading.strategy.StrategyGetMessage;

import java.util.List;

class StrategyGetResponseHandler implements RequestMessage.Handler<StrategyGetMessage>
{
    final StrategyClient client;
    private final List midAnswer;

    StrategyGetResponseHandler(StrategyClient client, List midAnswer)
    {
        this.client = client;
        this.midAnswer = midAnswer;
    }

    @Override
    public void handleServerResponse(StrategyGetMessage message)
    {
        midAnswer.addAll(message.results);
    }

    @Override
    public void endServerResponse()
    {
    }
}

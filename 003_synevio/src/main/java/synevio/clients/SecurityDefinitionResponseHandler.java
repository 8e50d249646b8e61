/*
 * Collects security definitions from a server reply that may arrive as several messages. Each
 * message's definitions are appended to the answer list the caller supplied and also stored in the
 * shared definition cache, and nothing more happens when the reply ends.
 */
package synevio.clients;

import synevio.types.jms.RequestMessage;
import synevio.types.jms.SecurityDefinitionRequestMessage;
import synevio.types.trading.SecurityDefinitionList;

class SecurityDefinitionResponseHandler implements RequestMessage.Handler<SecurityDefinitionRequestMessage>
{
    final SecurityDefinitionClientShared shared;
    private final SecurityDefinitionList answer;

    SecurityDefinitionResponseHandler(SecurityDefinitionClientShared shared, SecurityDefinitionList answer)
    {
        this.shared = shared;
        this.answer = answer;
    }

    @Override
    public void handleServerResponse(SecurityDefinitionRequestMessage message)
    {
        answer.addAll(message.listDefinitions);
        shared.cachedDefsPut(message.listDefinitions);
    }

    @Override
    public void endServerResponse()
    {
    }

}

/*
 * A request message that carries an account number and a client flag. Its constructor marks it as
 * needing no reply and as not being an object message.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

public class CashEntrySubscription extends RequestMessage {

    public String accountNumber;

    public boolean isClient;

    public CashEntrySubscription() {
        super();
        expectsReply = false;
        objectMessage = false;
    }

    public CashEntrySubscription(String a, boolean b) {
        this();
        accountNumber = a;
        isClient = b;
    }

    public String tiedToAccount() {
        return accountNumber;
    }
}

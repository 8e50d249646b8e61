/*
 * Request for an account document, named by eform account, user name and file name; it is flagged
 * as needing a reply and as not being an object message. Neither constructor sets documentInfo.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

public class GetAccountDocumentMessage extends RequestMessage
{
    public String eformAccount;
    public String username;
    public String filename;
    public DocumentInfo documentInfo;

    public GetAccountDocumentMessage()
    {
        expectsReply = true;
        objectMessage = false;
    }

    public GetAccountDocumentMessage(String eformAccount,
                                     String username,
                                     String filename)
    {
        // Runs the default constructor first so the reply and message-type flags are set along
        // with the fields.
        this();
        this.eformAccount = eformAccount;
        this.username  = username;
        this.filename = filename;
    }
}

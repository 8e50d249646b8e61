package synevio.types.account;

import synevio.types.jms.RequestMessage;

/**
 * Request message; no replies expected.
 */
public class PositionInitMessage extends RequestMessage {
    public String account;

    public String exchSym;
    /** Create new <code>PositionInitMessage</code> instance.
     *
     */
    public PositionInitMessage() {
        expectsReply = false;
        objectMessage = false;
    }
}

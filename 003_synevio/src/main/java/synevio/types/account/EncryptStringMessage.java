/*
 * A request message that carries a list of incoming strings and a list of outgoing strings and
 * expects a reply. Both lists start as empty ArrayLists. The init methods swap a list for a fresh
 * empty one, and the add methods append to whichever list is held at that moment.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class EncryptStringMessage extends RequestMessage {

    public List<String> incomingStrings;

    public List<String> outgoingStrings;

    public EncryptStringMessage() {
        super();
        incomingStrings = new ArrayList<String>();
        outgoingStrings = new ArrayList<String>();
        expectsReply = true;
        objectMessage = false;
    }
    public void initIncomingStrings() {

        incomingStrings = new ArrayList<String>();

    }
    public void initOutgoingStrings() {

        outgoingStrings = new ArrayList<String>();

    }
    public void addToIncomingStrings(String v) {

        incomingStrings.add(v);

    }    
    public void addToOutgoingStrings(String v) {

        outgoingStrings.add(v);

    }
    /**
     * The given list replaces the empty one built by this() and is held as is, so later adds also
     * change the caller's list.
     */
    public EncryptStringMessage(List<String> incomingStrings) {
        this();
        this.incomingStrings = incomingStrings;
    }

    public List<String> getIncomingStrings() {
        return incomingStrings;
    }

    public void setIncomingStrings(List<String> v) {
        incomingStrings = v;
    }

    public List<String> getOutgoingStrings() {
        return outgoingStrings;
    }

    public void setOutgoingStrings(List<String> v) {
        outgoingStrings = v;
    }

}

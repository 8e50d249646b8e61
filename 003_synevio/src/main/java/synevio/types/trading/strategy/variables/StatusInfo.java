/*
 * Pairs a StrategyStatus with a message and converts the pair to and from a StrategyEvent2
 * sub-value string. valueToString writes the status name, the message, ParamId and an empty
 * trailing field. valueFromString reads the status from slot 0 and the message from slot 1, and
 * checks that slot 2 holds ParamId. The copy constructor and copy() share the same message String.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyStatus;

public class StatusInfo
{

    public StatusInfo(StrategyStatus status, String msg)
    {
        this.status = status;
        this.msg = msg;
    }

    public StatusInfo(StatusInfo statusInfo)
    {
        status = statusInfo.status;
        msg = statusInfo.msg;
    }

    public StatusInfo copy()
    {
        return new StatusInfo(this);
    }
    
    public static StatusInfo valueFromString(String string)
    {
        // This check runs only when assertions are enabled. valueOf throws
        // IllegalArgumentException when slot 0 is not a StrategyStatus name.
        assert StrategyEvent2.getSubValRaw(2, string).equals(ParamId);
        return new StatusInfo(StrategyStatus.valueOf(StrategyEvent2.getSubValRaw(0, string)), StrategyEvent2.getSubVal(1,
                string));
    }
    
    public String valueToString()
    {
        return StrategyEvent2.combineSubVals(status.name(), msg, ParamId, ""
                );
    }
    
    public String toString()
    {
        // Omits the message when it is null? No: it always appends msg, so a null message prints
        // as the text null.
        return  "(" + status.name() + toStringPart + msg;
    }
    
    /**
     * Two instances are equal only when the message text matches and the status is the identical
     * enum constant.
     */
    public boolean equals(Object object)
    {
        if(!(object instanceof StatusInfo))
            return false;
        StatusInfo other = (StatusInfo)object;
        return other.msg.equals(msg) && other.status == status;
    }
    
    /** Undoes the position-keyed XOR applied to the stored strings. */
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 52; break;
                case 1: key = 49; break;
                case 2: key = 39; break;
                case 3: key = 58; break;
                default: key = 33; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
    
    public StrategyStatus status;
    public String msg;
    private static final String toStringPart = decode("");
    public static final String ParamId = decode("get");
}

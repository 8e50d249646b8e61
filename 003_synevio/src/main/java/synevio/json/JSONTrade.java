/*
 * Converts a Trade into a json-simple JSONObject. createObject always writes the exchange symbol,
 * and adds the sequence number and settlement flag when they apply. It then walks the tradeFlags
 * list and, for each flag, reads the matching Trade field and writes it under a key from the
 * strings table. Fields that are null, or that carry an INVALID or -1 marker, are left out. The
 * key table is built once at class load by passing each literal through decode. tradeFlags is
 * public and mutable: removing a flag drops its field from every later call, and a flag with no
 * case here falls to the default branch and is ignored.
 */
package synevio.json;

import synevio.types.account.BusinessDate;
import synevio.types.quotes.AggressorSide;
import synevio.types.quotes.BlockTrade;
import synevio.types.quotes.InvestigationStatus;
import synevio.types.quotes.QuoteFlags;
import synevio.types.quotes.SystemPricedTrade;
import synevio.types.quotes.TickDirection;
import synevio.types.quotes.Trade;
import synevio.types.serialization.EnumToChar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/** 
 * Methods for serialization of class Trade to JSON
 * 
*/
public class JSONTrade
{
    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC VARIABLES
    ///////////////////////////////////////////////////////////////////////////
    public static List<QuoteFlags> tradeFlags = new ArrayList<QuoteFlags>();

    /**
     * Runs once when the class loads. The list order is only the order in which fields are read,
     * because JSONObject is a HashMap and its output does not keep insertion order.
     */
    static
    {
        tradeFlags.add(QuoteFlags.AGGRESSOR_SIDE_CHANGED);
        tradeFlags.add(QuoteFlags.BLOCK_TRADE_TYPE_CHANGED);
        tradeFlags.add(QuoteFlags.CANCELED_STATUS_CHANGED);
        tradeFlags.add(QuoteFlags.CHANGE_CHANGED);
        tradeFlags.add(QuoteFlags.INVESTIGATION_STATUS_CHANGED);
        tradeFlags.add(QuoteFlags.LAST_TRADE_PRICE_CHANGED);
        tradeFlags.add(QuoteFlags.LAST_TRADE_SEND_TIME_CHANGED);
        tradeFlags.add(QuoteFlags.LAST_TRADE_SIZE_CHANGED);
        tradeFlags.add(QuoteFlags.SESSION_DATE_CHANGED);
        tradeFlags.add(QuoteFlags.SYSTEM_TRADE_TYPE_CHANGED);
        tradeFlags.add(QuoteFlags.TICK_DIRECTION_CHANGED);
        tradeFlags.add(QuoteFlags.TRADE_DATE_CHANGED);
        tradeFlags.add(QuoteFlags.TRADE_ID_CHANGED);
        tradeFlags.add(QuoteFlags.TOTAL_VOLUME_CHANGED);
    }

    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    ///////////////////////////////////////////////////////////////////////////

    public static JSONObject createObject(final Trade Trade)
    {
        JSONObject ret = new JSONObject();
        // The exchange symbol is written without any null check, unlike the other fields.
        JSONUtils.putString(ret, strings[2], Trade.getExchSym());

        if (Trade.getSequenceNumber() != null) JSONUtils.putLong(ret, strings[3], Trade.getSequenceNumber());
        // The settlement key is added only when the flag is true; a false value leaves the key out
        // rather than writing false.
        if (Trade.getIsSettlmentTrade()) JSONUtils.putBoolean(ret, strings[14], Trade.getIsSettlmentTrade());

        // These are scratch holders reused across the switch cases. digits holds the price and
        // later the change, and each value is written before the next overwrites it.
        BigDecimal digits = null;
        Long tradeId = null;
        Integer size = null;
        Boolean isCanceled = null;
        Long tradeSendTime = null;
        Long totalVolume = null;

        // Each flag selects one field, so a trade whose optional fields are all null still gets
        // the symbol and a total volume entry.
        for (QuoteFlags qf : tradeFlags)
        {
            switch (qf)
            {
                case LAST_TRADE_PRICE_CHANGED:
                    digits = Trade.getPrice();
                    if (digits != null) JSONUtils.putBigDecimal(ret, strings[11], digits);
                    break;

                case LAST_TRADE_SIZE_CHANGED:
                    size = Trade.getSize();
                    if (size != null) JSONUtils.putLong(ret, strings[13], size);
                    break;

                case CHANGE_CHANGED:
                    digits = Trade.getChange();
                    if (digits != null) JSONUtils.putBigDecimal(ret, strings[5], digits);
                    break;

                case TOTAL_VOLUME_CHANGED:
                    totalVolume = Trade.getTotalVolume();
                    // A missing total volume is written as 0, so this key is present in every
                    // result.
                    if (totalVolume == null) totalVolume = 0l;
                    JSONUtils.putLong(ret, strings[0], totalVolume);
                    break;

                case AGGRESSOR_SIDE_CHANGED:
                    AggressorSide as = Trade.getAggressorSide();
                    if (as != null) JSONUtils.putEnum(ret, strings[10], as);
                    break;

                case TICK_DIRECTION_CHANGED:
                    TickDirection td = Trade.getTickDirection();
                    if (td != null) JSONUtils.putEnum(ret, strings[1], td);
                    break;

                case SYSTEM_TRADE_TYPE_CHANGED:
                    EnumToChar spType = Trade.getSystemPricedLegType();
                    if (spType == null) break;
                    // A system-priced type whose char equals that of SystemPricedTrade.INVALID is
                    // treated like null and left out. The block trade and investigation status
                    // cases below use the same check against their own INVALID values.
                    if (spType.charValue() == SystemPricedTrade.INVALID.charValue()) break;

                    JSONUtils.putEnum(ret, strings[9], spType);
                    break;

                case BLOCK_TRADE_TYPE_CHANGED:
                    EnumToChar bType = Trade.getBlockTradeType();
                    if (bType == null) break;
                    if (bType.charValue() == BlockTrade.INVALID.charValue()) break;

                    JSONUtils.putEnum(ret, strings[4], bType);
                    break;

                case INVESTIGATION_STATUS_CHANGED:
                    EnumToChar invStatus = Trade.getInvestigationStatus();
                    if (invStatus == null) break;
                    if (invStatus.charValue() == InvestigationStatus.INVALID.charValue()) break;

                    JSONUtils.putEnum(ret, strings[8], invStatus);
                    break;

                case CANCELED_STATUS_CHANGED:
                    isCanceled = Trade.getIsCanceled();
                    // Unlike the settlement flag, a false canceled status is written; only null is
                    // skipped.
                    if (isCanceled == null) break;

                    JSONUtils.putBoolean(ret, strings[6], isCanceled);
                    break;

                case LAST_TRADE_SEND_TIME_CHANGED:
                    tradeSendTime = Trade.getTradeSendTime();
                    if (tradeSendTime != null) JSONUtils.putLong(ret, strings[7], tradeSendTime);
                    break;

                case TRADE_DATE_CHANGED:
                // Both date flags read the trade date and write it under the same key, so
                // whichever runs second writes the same YYYYMMDD string again.
                case SESSION_DATE_CHANGED:
                    BusinessDate bd = Trade.getTradeDate();
                    if (bd != null) JSONUtils.putString(ret, strings[15], bd.getAsYYYYMMDD());
                    break;

                case TRADE_ID_CHANGED:
                    tradeId = Trade.getTradeID();
                    // A trade id of -1 is treated as unset and omitted, just like null.
                    if (tradeId != null && tradeId.longValue() != -1l) JSONUtils.putLong(ret, strings[12], tradeId);
                    break;

                default:
                    break;
            }
        }

        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    // NON PUBLIC VARIABLES
    ///////////////////////////////////////////////////////////////////////////
    private static final String [] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Undoes the XOR encoding of the stored key literals
    private static String decode(final String encoded)
    {
        // Works on a copy of the characters and XORs each one with a mask chosen by its index
        // modulo 5. For example, index 7 gives 7 % 5 = 2 and mask 98. Applying the same masks
        // twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 34; break;
                case 1: mask = 59; break;
                case 2: mask = 98; break;
                case 3: mask = 73; break;
                default: mask = 62; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }

}

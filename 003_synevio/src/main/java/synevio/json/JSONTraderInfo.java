/*
 * Builds a JSONObject for a TraderInfo holding the trader id, the caller-supplied write permission
 * and a JSON array of the trader's account names. Each key comes from the strings table that
 * decode builds at class load.
 */
package synevio.json;

import synevio.types.account.TraderInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSONTraderInfo
{
    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    ///////////////////////////////////////////////////////////////////////////

    public static JSONObject createObject(final TraderInfo traderInfo, final boolean canWrite)
    {
        JSONObject ret = new JSONObject();
        ret.put(strings[1], traderInfo.traderId);
        JSONUtils.putBoolean(ret, strings[2], canWrite);

        JSONArray accs = new JSONArray();
        // The array is put into the object before it is filled. The object holds that same array
        // instance, so the accounts added afterwards appear in the result.
        ret.put(strings[0], accs);

        for (String acc : traderInfo.getAccounts())
        {
            JSONUtils.arrayAdd(accs, acc);
        }

        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    // NON PUBLIC VARIABLES
    ///////////////////////////////////////////////////////////////////////////
    private static final String [] strings = new String[] {
        decode(""),
        decode(""),
        decode("")
    };

    // Undoes the XOR encoding of the stored key literals
    private static String decode(final String encoded)
    {
        // Uses the same XOR scheme as JSONTrade but with its own five masks, so index 3 is XORed
        // with 120 here.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 75; break;
                case 1: mask = 124; break;
                case 2: mask = 65; break;
                case 3: mask = 120; break;
                default: mask = 11; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

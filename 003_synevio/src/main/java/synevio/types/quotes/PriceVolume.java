/*
 * Pairs a price with a volume and orders pairs by price alone.
 */
package synevio.types.quotes;

import java.math.BigDecimal;

public class PriceVolume implements Comparable<PriceVolume>
{
    public BigDecimal mPrice;
    public Double mVolume;
    
    public PriceVolume() {}
    
    public PriceVolume(BigDecimal price, Double volume)
    {
        mVolume = volume;
        mPrice = price;
    }
    
    @Override
    public int compareTo(PriceVolume b)
    {
        // Volume plays no part here, and BigDecimal.compareTo ignores scale, so 2.5 and 2.50
        // compare as 0. A null price on either side throws NullPointerException.
        return mPrice.compareTo(b.mPrice);
    }
    
    private static final String[] strings = new String[] { decode(""), decode("") };
    
    //XOR-decodes an embedded string
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; ++i)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public String toString()
    {
        // String concatenation prints a null volume as "null" instead of failing, while a null
        // price throws from toPlainString.
        return strings[0] + mPrice.toPlainString() + strings[1] + mVolume;
    }    
}

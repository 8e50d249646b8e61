/*
 * Holds a single price with its OHLC kind and saves it through Java's Externalizable mechanism,
 * with a leading format version. writeExternal writes the version, the price and the type, and
 * readExternal must read them back in that same order.
 */
package synevio.types.quotes;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

public class Ohlc implements Externalizable
{
      private static final long serialVersionUID = 1L;
      private static final int mVersion = 2;
      private static final String badVersionMessage = decode("");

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
                      key = 97;
                      break;
                  case 1:
                      key = 91;
                      break;
                  case 2:
                      key = 24;
                      break;
                  case 3:
                      key = 9;
                      break;
                  default:
                      key = 70;
                      break;
              }
              chars[i] = (char)(chars[i] ^ key);
          }
          return new String(chars).intern();
      }

      //Data written by a newer version is rejected
      @Override
      public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
      {              
          // Versions above mVersion raise an IOException. A version of 0 or below reads nothing,
          // which leaves price null and ohlcType INVALID.
          int version = oi.readInt();
          if(version > mVersion)
              throw new IOException(badVersionMessage);
          if(version >= 1)
          {
              price = (BigDecimal)oi.readObject();
              ohlcType = (OhlcType)oi.readObject();
          }          
      }

      @Override
      public void writeExternal(ObjectOutput oo) throws IOException
      {
          oo.writeInt(mVersion);
          oo.writeObject(price);
          oo.writeObject(ohlcType);
      }                           
      
      /**
       * Externalizable rebuilds objects through the public no-argument constructor, here the
       * implicit one. These initial values are what a read of version 0 or below leaves in place.
       */
      private BigDecimal price = null;
      
      OhlcType ohlcType = OhlcType.INVALID;
      
}

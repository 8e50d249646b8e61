/*
 * Carries an id, an arbitrary value and a long update time, with a toString that joins them
 * between three fixed labels.
 */
package synevio.types.alerts;

import synevio.types.Utils;

public class UpdateToSettable {
   public String indId;
   public Object value;
   public long updateTime;
   /**
    * Decoded once at class load; toString uses them in the order 1, 0, 2.
    */
   private static final String[] labels = { decode(""), decode(""), decode("") };
   
   public UpdateToSettable() {
   }
   public UpdateToSettable(String indId, Object value, long updateTime) {
      this.indId = indId;
      this.value = value;
      this.updateTime = updateTime;
   }
   
   @Override
   public String toString() {
      // The time is formatted by Utils.formatDateTime3 with a null second argument; the value is
      // appended through its own toString, and a null value prints as "null".
      return new StringBuilder(labels[1]).append(this.indId).append(labels[0]).append(this.value).append(labels[2]).append(Utils.formatDateTime3(this.updateTime, null)).toString();
   }

   // decodes a string by XOR with a repeating five-char key
   private static String decode(String strValue) {
      char[] act = strValue.toCharArray();
      // Keys 82, 66, 115, 10, 115 repeat by index modulo 5, so index 5 uses 82 again.
      for (int ix = 0; ix < act.length; ++ix) {
         int decrytpKey;
         switch (ix % 5) {
            case 0:
               decrytpKey = 82;
               break;
            case 1:
               decrytpKey = 66;
               break;
            case 2:
               decrytpKey = 115;
               break;
            case 3:
               decrytpKey = 10;
               break;
            default:
               decrytpKey = 115;
               break;
         }
         act[ix] = (char)(act[ix]^decrytpKey);
      }
      return (new String(act)).intern();
   }
}

/*
 * Parses field text into a boxed Integer; null, empty or non-numeric text throws
 * NumberFormatException.
 */
package synevio.spinners.editors;

public class IntegerConverter 
{  
   
   public Object parseInteger(String text)
   {
      return Integer.parseInt(text);
   }

}

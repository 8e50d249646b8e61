/*
 * Table UI that keeps BasicTableUI behaviour, since installUI and uninstallUI only delegate to the
 * base class. A static initialiser builds a string by XOR-ing each character with a repeating
 * five-value mask. The result is stored both as text and in a StringBuilder.
 */
package ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class PlainTableUI extends BasicTableUI {

  private static final StringBuilder buffer;
  private static final String text;

  static {
    // The mask index is cpai modulo 5, and the loop condition is equivalent to cpai < length.
    char[] CPA =
        "".toCharArray();
      for ( int cpai = 0,
               cpa = CPA.length;    !( ( cpai + 1 ) > cpa );
            cpai++ ) {
       switch( cpai % 5 ) {
         case 0:  CPA[ cpai ] ^= 0x73; break;
         case 1:  CPA[ cpai ] ^= 0x69; break;
         case 2:  CPA[ cpai ] ^= 0x40; break;
         case 3:  CPA[ cpai ] ^= 0x32; break;
         default: CPA[ cpai ] ^= 0x35; break;
       }
      }
      // Interned before being copied into the builder, so text and the builder's contents start
      // out equal.
      text = new String( CPA ).intern();
      buffer = new StringBuilder( text );
  }


  public static ComponentUI createUI( JComponent c ) {
    return new PlainTableUI();
  }

  public void installUI( JComponent c ) {
    super.installUI( c );
  }

  public void uninstallUI( JComponent c ) {
    super.uninstallUI( c );
  }

}

/*
 * Metal scroll pane UI that puts a Boolean.FALSE client property on both scroll bars at install
 * time. It also returns itself as the scroll-bar swap listener, and its propertyChange ignores
 * every event. The property key is assembled once in the static initialiser with a five-value XOR
 * mask.
 */
package ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class ScrollBarPropertyUI extends MetalScrollPaneUI implements PropertyChangeListener {

  private static final String propertyKey;

  public static ComponentUI createUI( JComponent c ) {
    return new ScrollBarPropertyUI();
  }

  /**
   * super.installUI assigns scrollpane, so the client properties can only be put after that call.
   */
  public void installUI( JComponent c ) {
    super.installUI(c);
    // Set the client property to false on both scroll bars
    scrollpane.getHorizontalScrollBar().
          putClientProperty(propertyKey, Boolean.FALSE);
    scrollpane.getVerticalScrollBar().
          putClientProperty(propertyKey, Boolean.FALSE);
  }

  /**
   * Because the returned listener is this instance with an empty propertyChange, events sent to
   * the swap listener get no handling here.
   */
  protected PropertyChangeListener createScrollBarSwapListener() {
    return this;
  }

  public void propertyChange( PropertyChangeEvent e ) {
  }

  static {
    char[] GPA =
        "".toCharArray();
      // Each character is XOR-ed with the mask entry at its index modulo 5, and the loop runs
      // while gpai < length.
      for ( int gpai = 0,
               gpa = GPA.length;    !( ( gpai + 1 ) > gpa );
            gpai++ ) {
       switch( gpai % 5 ) {
         case 0: GPA[ gpai ] ^= 0x40; break;
         case 1: GPA[ gpai ] ^= 0x26; break;
         case 2: GPA[ gpai ] ^= 0x03; break;
         case 3: GPA[ gpai ] ^= 0x06; break;
         default: GPA[ gpai ] ^= 0x44; break;
       }
      }
      propertyKey = new String( GPA ).intern();
  }

}

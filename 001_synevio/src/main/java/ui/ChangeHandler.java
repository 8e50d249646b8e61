/*
 * Contract for a listener that receives a SelectionEvent through a single callback.
 */
package ui;

public interface ChangeHandler {
  public void handleEvent( SelectionEvent e );
}

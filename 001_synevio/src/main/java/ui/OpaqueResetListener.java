/*
 * Listener that sets its component back to non-opaque whenever it receives any property change.
 */
package ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class OpaqueResetListener implements PropertyChangeListener {

  private final JComponent component;

  OpaqueResetListener( JComponent component ) {
    this.component = component;
  }

  public void propertyChange( PropertyChangeEvent e ) {
    component.setOpaque( false );
  }

}

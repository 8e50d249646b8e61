package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Requests focus on the tabbed pane that fired the event.
 */
public class FocusTabAction extends AbstractAction {
  protected FocusTabAction() {
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // Any source other than a ListenableTabbedPane throws ClassCastException here.
    ListenableTabbedPane tab = (ListenableTabbedPane) event.getSource();
    tab.requestFocus();
  }
}

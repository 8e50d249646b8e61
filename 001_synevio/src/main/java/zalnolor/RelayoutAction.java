package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls relayout on the UI of the tabbed pane that fired the event.
 */
public class RelayoutAction extends AbstractAction {
  protected RelayoutAction() {
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    ZoomTabbedPaneUI ui = (ZoomTabbedPaneUI) ((ListenableTabbedPane) event.getSource()).getUI();
    // The boolean result of relayout is ignored here, unlike in TabLayoutManager.
    ui.relayout();
  }
}

/*
 * Frame that installs a caller-supplied FrameRootPane as its root pane and stays on top of other
 * windows. It copies the default close operation from the pane's content and attaches a
 * MainWindowCloseListener2; getOwner returns the pane kept in owner.
 */
package synevio;

import javax.swing.JRootPane;

class DialogFrame extends NamedComponent {

  private static final long serialVersionUID = 1L;
  final FrameRootPane owner;

  protected final void frameInit() {
    super.frameInit();
    setAlwaysOnTop(true);
    int defCloseOp = pending.content.getDefaultCloseOperation();
    this.setDefaultCloseOperation(defCloseOp);
    this.addWindowListener(new MainWindowCloseListener2(this));

  }

  protected final JRootPane createRootPane() {
    return pending;
  }

  DialogFrame(FrameRootPane owner, String title) {
    super(pend(owner, title));
    this.owner = owner;
  }

  // frameInit() and createRootPane() run inside super(), before the field is set: they read pending
  private static FrameRootPane pending;

  /**
   * Runs as the argument to super, so pending is set before the superclass constructor starts; the
   * title is returned unchanged.
   */
  private static String pend(FrameRootPane owner, String title) {
    pending = owner;
    return title;
  }

  static FrameRootPane getOwner(DialogFrame frame) {
    return frame.owner;
  }

}

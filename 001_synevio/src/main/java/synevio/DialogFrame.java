package synevio;

import javax.swing.JRootPane;

class DialogFrame extends NamedComponent {

  private static final long serialVersionUID = 1L;
  final FrameRootPane owner;

  protected final void frameInit() {
    super.frameInit();
    setAlwaysOnTop(true);
    int defCloseOp = owner.content.getDefaultCloseOperation();
    this.setDefaultCloseOperation(defCloseOp);
    this.addWindowListener(new MainWindowCloseListener2(this));

  }

  protected final JRootPane createRootPane() {
    return this.owner;
  }

  DialogFrame(FrameRootPane owner, String title) {
    super(title);
    this.owner = owner;
  }

  static FrameRootPane getOwner(DialogFrame frame) {
    return frame.owner;
  }

}

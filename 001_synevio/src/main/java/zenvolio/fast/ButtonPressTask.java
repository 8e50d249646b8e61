/*
 * Runnable that marks the owner's popup toggle button model as not armed and then as pressed.
 */
package zenvolio.fast;

class ButtonPressTask implements Runnable {
    final PopupMenuToggle owner;

    ButtonPressTask(PopupMenuToggle t) {
        owner = t;
    }

    @Override
    public void run() {
        PopupMenuToggle.getButton(owner).button.getModel().setArmed(false);
        PopupMenuToggle.getButton(owner).button.getModel().setPressed(true);
    }
}

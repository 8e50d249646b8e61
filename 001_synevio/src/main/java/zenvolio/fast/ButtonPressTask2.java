/*
 * Runnable that marks the given popup menu button's model as pressed when run.
 */
package zenvolio.fast;

public class ButtonPressTask2 implements Runnable {
   final PopupMenuButton button;

   public ButtonPressTask2(final PopupMenuButton button) {
      this.button = button;
   }

   @Override
   public void run() {
      this.button.getModel().setPressed(true);
   }
}

package ui;

import javax.swing.DefaultButtonModel;

// used to manage the state of the button
class ArmableButtonModel extends DefaultButtonModel {
  final ComboBoxButton owner;

  ArmableButtonModel(ComboBoxButton owner) {
    this.owner = owner;
  }

  /**
   * Keeps the model armed while it is pressed
   */
  @Override
  public void setArmed(boolean p) {
    boolean bypass = Config.bypass;
    // A pressed model stays armed even when asked to disarm, such as when the pointer leaves.
    boolean shouldArm = isPressed();
    if (!bypass) {
      shouldArm = shouldArm ? shouldArm : p;
    }
    super.setArmed(shouldArm);
  }

}

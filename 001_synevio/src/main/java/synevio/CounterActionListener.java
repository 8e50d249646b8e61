/*
 * Decrements a CounterPanel's value by one and, with guard at zero, clamps it to
 * minValue..maxValue. It then shows the result in the text field and passes it to every registered
 * IntCallback.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CounterActionListener implements ActionListener {
    final CounterPanel owner;

  CounterActionListener(CounterPanel counterPanel) {
  
    this.owner = counterPanel;
  }

  public void actionPerformed(ActionEvent event) {
  
    owner.value--;
    if(ParamsInternalFrame.guard == 0) {
      // Example: with value 0 and minValue 0, the decrement gives -1, which is reset to 0, and
      // listeners still fire with 0.
      if (owner.value < owner.minValue)
        owner.value = owner.minValue;
  
      if (owner.value > owner.maxValue)
        owner.value = owner.maxValue;
    }
  
    owner.valueField.setText(Integer.toString(owner.value));
    for (IntCallback listener : owner.listeners) {
      listener.accept(owner.value);
    }
  }
}

package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CounterActionListener implements ActionListener {
    final CounterPanel owner;

  CounterActionListener(CounterPanel counterPanel) {
  
    this.owner = counterPanel;
  }

  public void actionPerformed(ActionEvent event) {
  
    owner.current--;
    if(ParamsInternalFrame.guard == 0) {
      if (owner.current < owner.minimum)
        owner.current = owner.minimum;
  
      if (owner.current > owner.maximum)
        owner.current = owner.maximum;
    }
  
    owner.display.setText(Integer.toString(owner.current));
    for (IntCallback listener : owner.listeners) {
      listener.accept(owner.current);
    }
  }
}

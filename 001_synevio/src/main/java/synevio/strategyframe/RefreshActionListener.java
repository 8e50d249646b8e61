/*
 * Action handler that, on any action event, asks the StrategyView it was built with to run
 * chooseBase.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
  final StrategyView view;
  
  RefreshActionListener(StrategyView view) {
    this.view = view;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.view.chooseBase();
  }
}

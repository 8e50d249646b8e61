/*
 * Runnable that, when run, hands one stored alert to the alert window's table model through
 * updateAlert.
 */
package synevio;

import synevio.types.alerts.AlertInfo;

class AlertNotifier
  implements Runnable
{
  final AlertWindow alertManager;

  private final AlertInfo alert;

  AlertNotifier(AlertWindow alertManager, AlertInfo alert)
  {
    this.alertManager = alertManager;
    this.alert = alert;
  }

  @Override
  public void run()
  {
    alertManager.tableModel.updateAlert(alert);
  }
}

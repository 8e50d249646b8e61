package synevio;

import synevio.types.alerts.AlertInfo;

class AlertNotifier
  implements Runnable
{
  final AlertManager alertManager;

  private final AlertInfo alert;

  AlertNotifier(AlertManager alertManager, AlertInfo alert)
  {
    this.alertManager = alertManager;
    this.alert = alert;
  }

  @Override
  public void run()
  {
    alertManager.tableModel.handleAlert(alert);
  }
}

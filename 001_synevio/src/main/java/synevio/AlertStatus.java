package synevio;

/** Keeps the main window's alerts menu item ticked while the alert window is open. */
class AlertStatus {

	static void refresh() {
		if (AppConfig.alertsMenuItem != null) {
			AppConfig.alertsMenuItem.setSelected(AlertWindow.instance != null && AlertWindow.instance.isVisible());
		}
	}
}

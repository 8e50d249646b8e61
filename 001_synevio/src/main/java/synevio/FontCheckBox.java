package synevio;

import javax.swing.JCheckBox;

class FontCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	AlertEditor entry;
	final AlertManager owner;
	
	FontCheckBox(final AlertManager alertManager, final AlertEditor dEntry) { // Принимаем внешние параметры
		owner = alertManager;
		setFont(AlertManager.font);
		entry = dEntry;
	}
	
}

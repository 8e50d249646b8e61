/*
 * Check box drawn in AlertWindow's shared static font that keeps an AlertWindow and an
 * AlertEditor; the no-argument form leaves both null.
 */
package synevio;

import javax.swing.JCheckBox;

class FontCheckBox extends JCheckBox {
	private static final long serialVersionUID = 1L;
	AlertEditor entry;
	final AlertWindow owner;
	
	FontCheckBox() {
		this(null, null);
	}

	FontCheckBox(final AlertWindow alertManager, final AlertEditor dEntry) { // Принимаем внешние параметры
		owner = alertManager;
		setFont(AlertWindow.font);
		entry = dEntry;
	}
	
}

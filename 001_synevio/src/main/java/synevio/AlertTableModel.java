package synevio;

import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.trading.ExchangeNameAliases;

import java.awt.EventQueue;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The AbstractTablemodel manages data for an Alert Window. We also create the
 * editors here. Note that properties like isCellEditable are managed
 * here, too.  
 */
class AlertTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	ListHolder alerts;
	ListHolder removedAlerts;
	final AlertWindow owner;
	
	public AlertTableModel(AlertWindow alertWindow) {
		super();
		owner = alertWindow;
		alerts = new ListHolder(owner);
		removedAlerts = new ListHolder(owner);
	}
	
	@Override
	public int getColumnCount() {
		return owner.columnModel.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return alerts.getRowCount();
	}

	@Override
	public Object getValueAt(int row, int col) {
		return alerts.getValueAt(row, col);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	} 

	public void clearAll() {
		alerts.clear();
		removedAlerts.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Wraps the given AlertInfo in a new AlertEditor, adds it to the table and schedules
	 * focus selection for it.
	 * @param a AlertInfo where we get our mData.
	 */
	public AlertEditor addAlert(AlertInfo a) {
		AlertEditor e = new AlertEditor(owner, a);
		alerts.add(e);
		owner.validated = false;
		EventQueue.invokeLater(new FocusSelectTask(this, e));
		fireTableDataChanged();
		return(e);
	}

	/**
	 * Remove this alert.
	 * 
	 * @param editor the editor to be removed.  We set the status to DELETED and add it to the removedAlerts list. We 
	 * also pass the events of this alert to the owner for removal.
	 */
	public void removeAlert(AlertEditor editor) {
		System.out.println(strings[1] + editor);
		alerts.removeEditor(editor);
		editor.info.mStatus = Alerts.Status.DELETED;
		removedAlerts.add(editor);
		List elist;
		elist = Lorritix.client.getEventsForAlert(editor.info);
		owner.removeEvents(elist);
		fireTableDataChanged();
	}


	/**
	 * Same as remove, but for every entry.
	 */
	public void deleteAll() {
		if (alerts.size() == 0)
			return;
		Iterator scan = alerts.iterator();
		while (scan.hasNext()) {
			AlertEditor editor = (AlertEditor)scan.next();
			editor.info.mStatus = Alerts.Status.DELETED;
			removedAlerts.add(editor);
		}
		alerts.clearEditors();
		owner.eventModel.clearEvents();
		fireTableDataChanged();
	}

	/**
	 * Create a new AlertEditor object by creating a new alertinfo object and adding it to the table.
	 * Values are copied from the last alert, or taken from the owner's settings if there is none.
	 * Finally, start editing the last row and set focus in the exchange field.
	 */
	public void addNewAlert() {
		// Default values
		AlertInfo info = Lorritix.client.createNewAlert();
		if (alerts.size() > 0) {
			AlertInfo decimalA = (AlertInfo)((AlertEditor)alerts.get(alerts.size()-1)).info;
			info.mUsername = decimalA.mUsername;
			info.mExchange = decimalA.mExchange;
			info.mSymbol = decimalA.mSymbol;
			info.mStatus = decimalA.mStatus;
			info.mField = decimalA.mField;
			info.mCond = decimalA.mCond;
			info.mSymbolicValue = decimalA.mSymbolicValue;
			info.mActualValue = decimalA.mActualValue;
			info.mNotifyEmail = decimalA.mNotifyEmail;
			info.mNotifyClient = decimalA.mNotifyClient;
			info.mMaxNotify = decimalA.mMaxNotify;
			info.mRepeatFire = decimalA.mRepeatFire;
			info.mActualValueIncr = decimalA.mActualValueIncr;
		}
		else {
			if (owner.settings.label.equals(strings[0])) {
				info.mExchange = "";
				info.mSymbol = "";
			}
			else {
				info.mExchange = owner.settings.category;
				info.mSymbol = owner.settings.label;
			}
		}
		info.mStatus = Alerts.Status.ENABLED;
		AlertEditor editor = addAlert(info);
		if (editor == null)
			return;
		try {
			owner.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		owner.alertTable.editCellAt(owner.tableModel.getRowCount() - 1, 1);
		editor.exchangeField.requestFocus();
	}

	/**
	 * Clears the table and the events, then loads the alerts for the given symbol. If there are none, a new
	 * alert is added instead.
	 * @param exchangeString
	 * @param symbolString
	 */
	public void loadSymbolAlerts(String exchangeString, String symbolString) {
		clearAll();
		owner.eventModel.clearEvents();
		List<AlertInfo> alertinfos = Lorritix.client.getAlertsForSymbol(ExchangeNameAliases.iso(exchangeString), symbolString);
		if (alertinfos.size() == 0 && !symbolString.equals(strings[2])) { 
			addNewAlert();
			fireTableDataChanged();
			return;
		}
		Iterator<AlertInfo> iter = alertinfos.iterator();
		while (iter.hasNext()) {
			AlertInfo info = (AlertInfo)iter.next();
			addAlertInfo(info);
		}
		fireTableDataChanged();
	}

	/**
	 * Add objects to my interface data structure, given the item.
	 */
	public void addAlertInfo(AlertInfo info) {
		addAlert(info);
	}

	private static final String strings[];
	
	public void updateAlert(AlertInfo incoming) {
		AlertEditor aeditor = alerts.findEditor(incoming);
		boolean deleteIt;
		if (aeditor != null) {
			if ((aeditor.info.mStatus == Alerts.Status.ENABLED) && aeditor.info.mRepeatFire) {
				if (aeditor.statusField.selectedStatus() != Alerts.Status.ENABLED)
					return;
				else if (!aeditor.repeatCheckBox.isSelected())
					return;
				else
					deleteIt = incoming.mStatus.equals(Alerts.Status.DELETED);
			}
			else
				deleteIt = incoming.mStatus.equals(Alerts.Status.DELETED);
			if (deleteIt) {
				removeAlert(aeditor);
				return;
			}
			aeditor.info = incoming;
			aeditor.loadFromAlert();
			fireTableDataChanged();
			return;
		}
		owner.tableModel.addAlertInfo(incoming);
		owner.tableModel.fireTableDataChanged();
	}

	static {
		String unobscured[] = new String[3];
		unobscured[0] = "";
		unobscured[1] = "";
		unobscured[2] = "";
		for (int i = unobscured.length -1; i >= 0; --i) {
			char chars[] = unobscured[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
					case 0:
						mask = 36;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 52;
						break;
					case 3:
						mask = 111;
						break;
					default:
						mask = 110;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			unobscured[i] = new String(chars).intern();
		}
		strings = unobscured;
	}
	
}

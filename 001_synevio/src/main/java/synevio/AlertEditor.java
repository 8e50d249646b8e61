/*
 * Binds one alert's AlertInfo to a row of eight editing widgets, one per table column, looked up
 * by column index through getPanel and getComponent. copyToAlert moves the widgets' current values
 * into the AlertInfo, and loadFromAlert pushes the AlertInfo back into the widgets. Two editors
 * are equal when their alerts share a client key, and indexInList uses that to find this editor's
 * position in the owning window's alert list while holding that list's lock.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.alerts.AlertInfo;

import java.awt.Component;
import java.util.Iterator;

class AlertEditor
{
    /**
     * The alert being edited: copyToAlert writes it, loadFromAlert reads it, and equals compares
     * its mAlertClientKey.
     */
    AlertInfo info;
    IconButton symbolPicker;
    SearchField exchangeField;
    ConditionField conditionField;
    FieldComboBox fieldSelector;
    AlertValueField valueField;
    RepeatFireCheckBox repeatCheckBox;
    AlertValueField2 incrementField;
    AlertStatusComboBox statusField;
    /**
     * Gives indexInList access to tableModel.alerts and is handed to the widgets built with the
     * window.
     */
    final AlertWindow manager;

    public AlertEditor(final AlertWindow man, final AlertInfo i) {
        super();
        this.manager = man;
        this.info = i;
        this.symbolPicker = new IconButton(man, this);
        this.exchangeField = new SearchField(man, this);
        this.conditionField = new ConditionField(this);
        this.fieldSelector = new FieldComboBox(this);
        this.valueField = new AlertValueField(this);
        this.repeatCheckBox = new RepeatFireCheckBox(man, this);
        this.incrementField = new AlertValueField2(this);
        this.statusField = new AlertStatusComboBox(man, this, i);
    }

    @Override
    public boolean equals(final Object other) {
        // The argument is cast straight to AlertEditor, so only editors are compared; widget
        // contents play no part in equality.
        return this.info.mAlertClientKey.equals(((AlertEditor)other).info.mAlertClientKey);
    }

    /**
     * Column 0 to 7 each map to one widget; any other index, such as 8 or -1, returns null.
     */
    Object getPanel(final int column) {
        switch (column) {
            case 0: {
                return this.symbolPicker;
            }
            case 1: {
                return this.exchangeField;
            }
            case 2: {
                return this.fieldSelector;
            }
            case 3: {
                return this.conditionField;
            }
            case 4: {
                return this.valueField;
            }
            case 5: {
                return this.repeatCheckBox;
            }
            case 6: {
                return this.incrementField;
            }
            case 7: {
                return this.statusField;
            }
            default: {
                return null;
            }
        }
    }

    public void copyToAlert() {
        // Exchange and symbol are both split out of the one search-field value by Utils.
        this.info.mExchange = Utils.decodeExchange(this.exchangeField.getValue());
        this.info.mSymbol = Utils.decodeSymbol(this.exchangeField.getValue());
        this.info.mField = this.fieldSelector.getSelectedField();
        this.info.mCond = this.conditionField.getCondition();
        this.info.mActualValue = this.valueField.parseValue();
        this.info.mRepeatFire = this.repeatCheckBox.isSelected();
        this.info.mActualValueIncr = this.incrementField.getValue();
        this.info.mStatus = this.statusField.selectedStatus();
    }

    public void loadFromAlert() {
        // Values go back in the same field order copyToAlert reads them; the value, increment and
        // status widgets take no argument here.
        this.exchangeField.setHints(this.info.mExchange, this.info.mSymbol);
        this.fieldSelector.setSelectedField(this.info.mField);
        this.conditionField.setCondition(this.info.mCond);
        this.valueField.displayValue();
        this.repeatCheckBox.setSelected(this.info.mRepeatFire);
        this.incrementField.refreshText();
        this.statusField.syncSelection();
    }

    Component getComponent(final int column) {
        // The cast needs each widget to be a Component; an out-of-range column gives null.
        return (Component)this.getPanel(column);
    }

    /**
     * Linear search giving the zero-based position of the first equal editor, or -1; e.g. for list
     * [A, B, C] where this equals B, n reaches 1 and 1 is returned.
     */
    int indexInList() {
        final int guard = ControlFlags.guard;
        final ListHolder rows = this.manager.tableModel.alerts;
        // Iteration holds the list's monitor, so other code locking the same list cannot
        // interleave with it.
        synchronized (rows) {
            final Iterator<AlertEditor> iterator = this.manager.tableModel.alerts.iterator();
            int n = 0;
            // set once hasNext() has confirmed another element
            boolean hasItem = guard != 0;
            while (true) {
                if (hasItem) {
                    final AlertEditor editor = iterator.next();
                    final boolean equals = editor.equals(this);
                    // With a nonzero guard, hasItem starts true, so next() runs without hasNext()
                    // and this check throws after the first comparison.
                    if (guard != 0) {
                        throw new IllegalMonitorStateException();
                    }
                    if (equals) {
                        return n;
                    }
                    ++n;
                    // Cleared so the next pass asks hasNext() before calling next() again.
                    hasItem = false;
                }
                else {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    hasItem = true;
                }
            }
        }
        return -1;
    }
}

/*
 * Edits an alert's threshold value as text and converts between that text and the BigDecimal held
 * in the owning editor's alert info. The constructor sizes and styles the field, then calls
 * displayValue, which renders info.mActualValue according to the type of info.mField and the
 * security definition for info.mExchange and info.mSymbol. parseValue goes the other way: it reads
 * the type from the editor's field selector and the definition from its exchange field, and as a
 * side effect records the matching symbolic value in info. Gaining focus selects the whole text so
 * that typing replaces it.
 */
package synevio;

import synevio.clients.AlertClient;
import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.trading.SecurityDefinition;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

//-------------------------------------------------------------------------
class AlertValueField extends JTextField implements FocusListener
{
    private static final long serialVersionUID = 1L;

    //---------------------------------------------------------------------
    public AlertValueField(AlertEditor holder)
    {
        super(7);
        
        // Stored before displayValue runs, since both conversions read the editor's fieldSelector,
        // exchangeField and info.
        alertHolder = holder;
        
        Dimension prefSize = this.getPreferredSize();
        // The preferred size is fixed here, before the alert font is set below, so its height
        // comes from the font in effect at this point while the width is forced to 145 pixels.
        prefSize.width = 145;
        this.setPreferredSize(prefSize);
        
        addFocusListener(this);
        setFont(AlertWindow.font);
        setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Needs alertHolder.info to be filled in already, since displayValue reads its field,
        // value, exchange and symbol.
        displayValue();
    }

    //---------------------------------------------------------------------
    public void focusGained(FocusEvent ev)
    {
        // Selecting everything means the first keystroke replaces the old value instead of
        // appending to it.
        selectAll();
    }
    
    //---------------------------------------------------------------------
    public void focusLost(FocusEvent ev)
    {
    }
    
    //---------------------------------------------------------------------
    public BigDecimal parseValue()
    {
        Alerts.Field field = alertHolder.fieldSelector.getSelectedField();
        String strVal = getText();
        
        // Return "not set" if there is no definition, because we're unable to parse the price
        SecurityDefinition defn = SecurityDefinitions.getDefinitionByEncoded(alertHolder.exchangeField.getValue());
        // This check comes before the type switch, so INTEGER and TIME values also come back as
        // NOT_SET when no definition is found.
        if (defn == null)
            return AlertInfo.NOT_SET;
        
        if (field.mFieldType.equals(Alerts.FieldType.INTEGER)) {
            // Fractions are rounded to the nearest whole number, so text that parses to 12.6
            // becomes 13. A result equal to AlertWindow.unsetPrice is then mapped to NOT_SET.
            long value  = Math.round(AlertWindow.parseDoubleSafe(strVal));
            BigDecimal bd = Utils.bigDecimalValueOf(value);
            
            if (bd.compareTo(AlertWindow.unsetPrice) == 0)
                bd = AlertInfo.NOT_SET;
            // Each typed branch sets mSymbolicValue even when it returns NOT_SET, so parsing
            // changes info as well as returning a value.
            alertHolder.info.mSymbolicValue = Alerts.SymbolicValue.ANY_NUMBER;
            return bd;
        }
        else if (field.mFieldType.equals(Alerts.FieldType.PRICE)) {
        	// A null from unformatPrice marks unparsable text. PRICE and PRICE_CHANGE differ only
        	// in the symbolic value they record.
        	BigDecimal result = defn.unformatPrice(strVal);
        	if (result == null)
        		result = AlertInfo.NOT_SET;
        			
            alertHolder.info.mSymbolicValue = Alerts.SymbolicValue.ANY_PRICE;
            return result;
        }
        else if (field.mFieldType.equals(Alerts.FieldType.PRICE_CHANGE)) {
        	BigDecimal result = defn.unformatPrice(strVal);
        	if (result == null)
        		result = AlertInfo.NOT_SET;
        			
            alertHolder.info.mSymbolicValue = Alerts.SymbolicValue.ANY_PRICE_CHANGE;
            return result;
        }
        else if (field.mFieldType.equals(Alerts.FieldType.TIME)) {
            long value = AlertClient.parseAlertTime(strVal, null);
            alertHolder.info.mSymbolicValue = Alerts.SymbolicValue.ANY_TIME;
            // parseAlertTime signals a failed parse with -1, but the symbolic value has already
            // been set above.
            if (value == -1)
                return AlertInfo.NOT_SET;
            return AlertInfo.getTimeAsValueBD(value);
        }
        else {
            // With assertions disabled, an unknown type falls through to NOT_SET and leaves
            // mSymbolicValue untouched.
            assert false;
            return AlertInfo.NOT_SET;
        }
    }
    
    //---------------------------------------------------------------------
    public void displayValue()
    {
        Alerts.Field field = alertHolder.info.mField;
        BigDecimal actualValue = alertHolder.info.mActualValue;
        
        // The three early exits leave the field blank for an unset value, an alert with no symbol
        // yet, or a security with no definition.
        if (actualValue.compareTo(AlertInfo.NOT_SET) == 0) {
            setText("");
            return;
        }
            
        if (alertHolder.info.mSymbol.isEmpty()) {
        	setText("");
        	return;
        }
            
        // Unlike parseValue, this finds the definition from the exchange and symbol stored in
        // info, not from the exchange field's current content.
        SecurityDefinition defn = SecurityDefinitions.getDefinition(
                alertHolder.info.mExchange, alertHolder.info.mSymbol);
        if (defn == null) {
            setText("");
            return;
        }
        
        if (field.mFieldType.equals(Alerts.FieldType.INTEGER)) {
            // toPlainString keeps whole numbers out of exponent form, so a value of 1E+3 is shown
            // as 1000.
            setText(actualValue.toPlainString());
        }
        else if (field.mFieldType.equals(Alerts.FieldType.PRICE)) {
            setText(defn.formatPrice(actualValue));
        }
        else if (field.mFieldType.equals(Alerts.FieldType.PRICE_CHANGE)) {
            setText(defn.formatPrice(actualValue));
        }
        else if (field.mFieldType.equals(Alerts.FieldType.TIME)) {
            // Time values are formatted from info.getValueAsTime rather than from actualValue
            // directly. A field type matching no branch leaves the existing text unchanged.
            String s = AlertClient.formatAlertTime(alertHolder.info.getValueAsTime(), null);
            setText(s);
        }
    }
    
    //---------------------------------------------------------------------
    AlertEditor alertHolder;
}

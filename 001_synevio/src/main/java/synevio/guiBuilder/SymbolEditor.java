/*
 * Panel editor for a trading symbol, built from a text field and a sub-panel that holds a flat
 * button and a drop button, placed with BorderLayout constraints taken from labels. Text that is
 * typed or received goes through resolveSymbol, which looks up a security definition via
 * Lorritix.client, shows its exchange symbol and copies the shown text into the flat button. The
 * drop button sends its events to the SpinnerEventHandler given to setSpinner. The panel also
 * serves as a table cell renderer that loads a cell's string into the text field.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.TextReceiver;
import synevio.spinners.SpinnerEventHandler;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.ExchangeNameAliases;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class SymbolEditor extends JPanel implements TableCellRenderer, ItemListener, FocusListener, TextReceiver {
    private static final long serialVersionUID = 1L;

    /**
     * Three BorderLayout constraint strings, built at class load by XOR-ing each character with a
     * key that repeats every five positions.
     */
    static private final String[] labels;
    static {
String[] pool={"","",""};
labels=new String[3];
for(int idx=0;idx<pool.length;idx++){char[] g=pool[idx].toCharArray();
int u = g.length;for(int n=0;n<u;n++){int z;char x = g[n];switch (n%5){case (0):z=51;break;case 1:
z=108;break;case (2):z=113;
break;case 3:
z=68;break;
default:z=67;break;}
x=(char) (x ^ z);g[n]=x;}
labels[idx]=new String(g).intern();}
}

    public String symbol;

    public SymbolTextField textField;

    /**
     * After each resolveSymbol call, its text field holds the same text as textField.
     */
    public FlatButton comboBox;

    public RoundedButton dropButton;
    /**
     * Null until setSpinner is called; forwardEvent uses it without a null check.
     */
    private SpinnerEventHandler spinner;
    /**
     * Created once and reused, so setSpinner can remove it before adding it and repeated calls
     * never leave two registrations on the text field.
     */
    private MouseListener mouseListener;

    public SymbolEditor() {
            setBorder(new EmptyBorder(2, 2, 2, 0));
        setFocusable(false);
        textField = new ForwardingListener(this);
        comboBox = new FlatButton(null, this, null);
        setLayout(new BorderLayout());
        add(textField, labels[1]);
        dropButton = new RoundedButton();
        // The drop button is given the flat button's preferred size so the two line up.
        dropButton.setPreferredSize(comboBox.getPreferredSize());
        dropButton.addActionListener(e -> forwardEvent(e));
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(comboBox, labels[0]);
        panel.add(dropButton, labels[2]);
        add(panel, labels[2]);

        // The panel itself is made focusable so focusGained can pass focus on to the text field.
        setFocusable(true);
        addFocusListener(this);
    symbol = "";
}
    
    /**
     * Requires setSpinner to have been called first. The event is handed to the handler unchanged.
     */
    public void forwardEvent(AWTEvent awtEvent) {
    spinner.handleEvent(awtEvent);
}
    
    /**
     * Only the text field and the flat button are switched; the drop button and the panel's own
     * enabled state stay as they are.
     */
    @Override
    public void setEnabled(boolean enabled) {
            textField.setEnabled(enabled);
        comboBox.setEnabled(enabled);
    }

    /**
     * Returns new insets on each call, zero except for a right inset of -1; this overrides the
     * insets of the empty border.
     */
    @Override
    public Insets getInsets() {
return new Insets(0, 0, 0 , -1);
}   
    
    
    /**
     * The text is upper-cased and then trimmed, so " ibm " returns "IBM".
     */
    public String getSymbol() {
        return textField.getText().toUpperCase().trim();
    }

    
    /**
     * Shows the exchange symbol of the matching security definition, or the
     * text itself when no definition is found.
     */
    public void resolveSymbol(String text) {
    // Text with no exchange part is looked up by the text alone. Otherwise the lookup uses the
    // exchange's ISO alias plus the symbol, and then the raw exchange name. Each path shows the
    // definition's exchange symbol, or the original text when nothing is found. With skipChecks
    // set, the no-exchange path returns without changing the field.
    boolean b = TreeEditor.skipChecks;
    SecurityDefinition obj;
        if(0==Utils.decodeExchange(text).length()) {
                obj = Lorritix.client.getSecurityDefinition(text);
                if (b) return;
                        if(obj == null) {
                                textField.setText(text);
            comboBox.text = textField.getText();
            return;
        }
    text = obj.getExchSym();
    if(!!!b) {
            textField.setText(text);
        comboBox.text = textField.getText();
    return;
}}

    obj = Lorritix.client.getSecurityDefinition
            (ExchangeNameAliases.iso
            (Utils.decodeExchange(text)), Utils.decodeSymbol(text));

    // The raw exchange name is tried only when the ISO-alias lookup found nothing.
    if(!!!b && obj == null) {
                obj = Lorritix.client.getSecurityDefinition
                        (Utils.decodeExchange(text), Utils.decodeSymbol(text));
    }
    if(obj != null) text = obj.getExchSym();
    textField.setText(text);
    this.comboBox.text = textField.getText();
}

    @Override
    public void focusGained(FocusEvent e) {
            textField.grabFocus();
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Cell values must be strings or null; null shows as an empty field.
            textField.setText(value == null ? "" : (String) value);
    
        textField.requestFocus();
        
        return this;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {}
    
    @Override
    public void focusLost(FocusEvent e) {
        textField.setText(textField.getText());
    }
    
    /**
     * Left empty here; ForwardingListener calls it after each action on the text field.
     */
    public void onAction(ActionEvent actionEvent) {}    
    
    @Override
    public void showText(String text) {
        resolveSymbol(text);
}
    
    @Override
    public void showTexts(List<String> texts) {
        // Only the first text is used, and an empty list changes nothing.
        if(texts.size() > 0) showText(texts.get(0));
}

    public void setSpinner(SpinnerEventHandler spinner) {
        // The same listener instance is removed before it is added, so the text field keeps
        // exactly one registration.
        if(mouseListener == null) mouseListener = new PopupMouseListener2(this);
        textField.removeMouseListener(mouseListener);
        this.spinner = spinner;
        textField.addMouseListener(mouseListener);
}
     static SpinnerEventHandler getSpinner(SymbolEditor option) {
        return option.spinner;
}
    
}

/*
 * Wraps a FormSpinner as a parameter editor for numeric strategy parameters and builds a
 * scrollable quick-pick popup of candidate values. Each constructor turns the incoming value into
 * a BigDecimal, builds the spinner and passes it to attachSpinner, which registers this object as
 * the spinner's popup handler and hooks listeners onto the editor's text field. When the spinner
 * raises a popup event, handleEvent rebuilds the menu through buildPopupMenu and shows it centred
 * vertically on the source component. The menu holds fixed action and quote rows above a
 * separator, then up to 41 stepped values around the current or last price. The static texts and
 * icons are filled once when the class loads and are shared by all instances.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.spinners.SpinnerEventHandler;
import synevio.spinners.FormSpinner;
import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.account.AccountPositions;
import synevio.types.quotes.QuoteTrack;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.variables.BigDecimalParam;
import synevio.types.trading.strategy.variables.IntegerParam;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.SpinnerSaavyParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.utils.ResourceLoader;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import zenvolio.fast.ChartContext;

import ui.BoxIcon;
import ui.ComboPopupScroller;

public class StrategySpinnerComponent extends ParamEditor implements SpinnerEventHandler {
    /**
     * Holds the exact listener instances added in addEditorListeners, so removeEditorListeners can
     * detach the same objects later; they stay null until a spinner is attached.
     */
    private ActionListener actionListener;
    private MouseListener mouseListener;
    private FocusListener focusListener;

    // -- Popup menu items:
    private ActionListener menuActionListener;
    /**
     * Created lazily by the first buildPopupMenu call and reused afterwards, with its items
     * cleared and refilled on each rebuild.
     */
    public JPopupMenu popupMenu;
    /**
     * Tracks how many leading rows are fixed, which row is selected, and the scroll position of
     * the popup's value list.
     */
    public ComboPopupScroller menuController;
    static final ImageIcon blankIcon2;
    static final ImageIcon askIcon;
    static final ImageIcon bidIcon;
    /**
     * Eight strings filled by the static block: index 1 is the spinner property that is watched,
     * indexes 2 and 0 frame the error message in attachSpinner, and indexes 3 to 7 are popup item
     * labels.
     */
    private static final String[] texts;

    /**
     * Builds the spinner from the parameter's increment when no security definition is given;
     * otherwise the spinner is built from the security definition.
     */
    public StrategySpinnerComponent(StrategyParam param,
            String formName,
            FormAndValue formAndValue,
            BigDecimal minimum, 
            BigDecimal  maximum, 
            SecurityDefinition sd, 
            ParamEditorHook hook,
            boolean canEdit)
    {
        super(param, formName, param.getName(), hook);
        // Replaces the caller's value with a copy whose value is a BigDecimal, because FormSpinner
        // is built from the converted pair.
        formAndValue = new FormAndValue(formAndValue.formula, toBigDecimal(formAndValue.value));
        
        // Checked only when assertions are enabled; the cast on the next lines needs a
        // SpinnerSaavyParam either way.
        assert param instanceof SpinnerSaavyParam;
        FormSpinner formSpinner = (sd == null) 
                ? new FormSpinner(formAndValue, minimum, maximum, ((SpinnerSaavyParam)param).getIncrement(), canEdit)
                : new FormSpinner(formAndValue, minimum, maximum, sd, canEdit);

        // A parameter that is not editable gets a disabled spinner, whatever canEdit says.
        if (!param.getEditable())
            formSpinner.setEnabled(false);

        attachSpinner(formSpinner);
    }

    /**
     * Variant that takes an explicit increment and never uses a security definition, so the
     * spinner always steps by that increment.
     */
    public StrategySpinnerComponent(StrategyParam param,
            String formName,
            FormAndValue valueAndFormula,
            BigDecimal minimum,
            BigDecimal maximum,
            BigDecimal increment,
            ParamEditorHook hook,
            boolean canEdit)
    {
        super(param, formName, param.getName(), hook);
        valueAndFormula = new FormAndValue(valueAndFormula.formula, toBigDecimal(valueAndFormula.value));
        FormSpinner formSpinner = new FormSpinner(valueAndFormula, minimum, maximum, increment, canEdit);

        if (!param.getEditable())
            formSpinner.setEnabled(false);

        attachSpinner(formSpinner);
    }

    /**
     * Shared tail of both constructors; it must run before any popup, value or formula call,
     * because those all cast getComponent() to FormSpinner.
     */
    private void attachSpinner(FormSpinner formSpinner)
    {
        // Makes this editor the spinner's popup handler, so popup requests arrive at handleEvent.
        formSpinner.addPopupListener(this);
        setComponent(formSpinner);

        formSpinner.addChangeListener(new ComboChangeForwarder(this));
        // Watches one named property of the spinner, taken from texts[1], and forwards its changes
        // to this editor.
        formSpinner.addPropertyChangeListener(texts[1], new EditorPropertyListener(this));

        JComponent formattedTextField = formSpinner.getEditor();

        // The text field listeners can only be reached through a JSpinner.DefaultEditor; any other
        // editor type ends construction with a RuntimeException naming that class.
        if (formattedTextField instanceof JSpinner.DefaultEditor)
            addEditorListeners((JSpinner.DefaultEditor) formattedTextField);
        else
        {
            throw new RuntimeException(texts[2]
                    + formSpinner.getEditor().getClass()
                    + texts[0]);
        }
    }

    /**
     * Adds three listeners to the spinner's text field and keeps each one in a field; calling this
     * twice without a removal would stack duplicate listeners.
     */
    protected void addEditorListeners(JSpinner.DefaultEditor defaultEditor)
    {
        JTextField textField = defaultEditor.getTextField();

        actionListener = new EditorActionListener(this);
        textField.addActionListener(actionListener);

        focusListener = new PriceFieldFocusListener(this);
        textField.addFocusListener(focusListener);

        mouseListener = new PopupMenuMouseAdapter(this, textField);
        textField.addMouseListener(mouseListener);
    }

    /**
     * Detaches the stored listener instances, so it must get the same editor that
     * addEditorListeners got.
     */
    protected void removeEditorListeners(JSpinner.DefaultEditor defaultEditor)
    {
        JTextField textField = defaultEditor.getTextField();

        textField.removeActionListener(actionListener);
        textField.removeFocusListener(focusListener);
        textField.removeMouseListener(mouseListener);
    }

    protected SpinnerSaavyParam getParam()
    {
        return (SpinnerSaavyParam) param;
    }

    @Override
    public Object getValue2()
    {
        // Reads the value straight from the spinner model instead of from the parameter, so the
        // value typed on screen is returned.
        return ((FormSpinner)getComponent()).getModelValue();
    }

    /**
     * Before the value is stored, the spinner's increment or security definition is refreshed from
     * the parameter, depending on whether the parameter has a security definition.
     */
    @Override
    public void setFormulaAndValue(String formula, Object value)
    {
        SpinnerSaavyParam spinnerParam = (SpinnerSaavyParam) param;
        SecurityDefinition sd = spinnerParam.getSecurityDefinition();
        BigDecimal increment = spinnerParam.getIncrement();

        FormSpinner formSpinner = (FormSpinner) getComponent();
        
        if (sd == null)
        {
            Utils.equalBigDecimal(formSpinner.replaceAmount(increment), increment);
        }
        else
        {
            SecurityDefinition updatedSd = formSpinner.replaceSecurity(sd);
            if (updatedSd != null)
                sd.getExchSym().equals(updatedSd.getExchSym());
        }
        
        // The value goes through toBigDecimal, so Integer, Long and Double inputs are stored as
        // BigDecimal.
        formSpinner.putModelValue(formula, toBigDecimal(value));
    }

    @Override
    public void setValue2(Object value)
    {
        // -- Values are set through setFormulaAndValue().
        assert false;
    }

    @Override
    public void setFormulaMode(boolean editable)
    {
        super.setFormulaMode(editable);

        FormSpinner formSpinner = (FormSpinner) getComponent();
        // The spinner's text editor is enabled or disabled with the same flag given to the
        // superclass.
        formSpinner.setEditorEnabled(editable);
    }

    @Override
    public String computeFormula()
    {
        // Returns null; this editor builds no formula text of its own.
        return null;
    }

    @Override
    public JComponent getExtraComponent()
    {
        return null;
    }

    /**
     * Rebuilds the whole popup: action rows for the parameter kind, rows for the ask, the current
     * value and the bid when a quote exists, a separator, then a stepped list of values scrolled
     * toward the parameter's current value.
     */
    public void buildPopupMenu()
    {
        if (popupMenu == null)
        {
            popupMenu = new JPopupMenu();
            popupMenu.setBackground(Color.white);
            menuController = ComboPopupScroller.install(popupMenu);

            menuActionListener = new PriceMenuActionListener(this);
        }
        else
        {
            // -- Reset Popup Menu for rebuild.
            popupMenu.removeAll();
            // Clears the old selection so a row from the previous build is not shown as chosen.
            menuController.setSelectedItem(null);
        }

        BigDecimal increment = null;
        BigDecimal defaultValue = null;
        SecurityDefinition sd = null;
        QuoteTrack quoteTrack = null;
        BigDecimal minimum = null;
        BigDecimal maximum = null;

        // Splits price parameters into offset and absolute kinds; only absolute prices use quotes
        // and get the fixed action rows at indexes 4 to 6.
        boolean offsetPrice = param instanceof PriceParam && ((PriceParam) param).getIsOffset();
        boolean absolutePrice = param instanceof PriceParam && !((PriceParam) param).getIsOffset();
        boolean quantityParamAvail = (param instanceof QuantityParam);

        if (absolutePrice || offsetPrice)
        {
            // -- Price parameter.
            PriceParam pp = (PriceParam) param;
            increment = pp.getIncrement();
            defaultValue = pp.getPrice();
            sd = pp.sd; // -- Copy for convenience.

            minimum = pp.getMinimum();
            maximum = pp.getMaximum();

            // A price increment marked invalid is replaced by the default increment, so the
            // stepping and division below get a usable step.
            if (increment.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
                increment = PriceParam.DefaultIncr;
        }
        else if (param instanceof BigDecimalParam)
        {
            BigDecimalParam bdParam = (BigDecimalParam) param;
            increment = bdParam.getIncrement();
            defaultValue = bdParam.getValue();
            minimum = bdParam.getMinimum();
            maximum = bdParam.getMaximum();
        }
        else if (param instanceof LongParam)
        {
            LongParam longParam = (LongParam) param;
            increment = longParam.getIncrement();
            defaultValue = BigDecimal.valueOf(longParam.getValue());
            minimum = BigDecimal.valueOf(longParam.getMin());
            maximum = BigDecimal.valueOf(longParam.getMax());
        }
        else if (param instanceof IntegerParam)
        {
            IntegerParam longParam = (IntegerParam) param;
            increment = longParam.getIncrement();
            defaultValue = BigDecimal.valueOf(longParam.getValue());
            minimum = BigDecimal.valueOf(longParam.getMin());
            maximum = BigDecimal.valueOf(longParam.getMax());
        }

        BigDecimal lastPrice = defaultValue;

        // -- Get the current bid-ask and last trade prices.
        if (sd != null && absolutePrice)
        {
            // Quotes are only looked up for absolute prices that have a security definition;
            // offset and non-price parameters keep quoteTrack null, so no quote rows are added for
            // them.
            AccountPositions.initQuoteTracker(Lorritix.client);
            quoteTrack = AccountPositions.getQuoteTrack(sd.getExchSym());

            // -- Use last, ask or bid price when no value is set.
            if (lastPrice.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
            {
                if (quoteTrack != null && quoteTrack.getLast() != null)
                    lastPrice = quoteTrack.getLast().getValue();
                else if (quoteTrack != null && quoteTrack.getAsk() != null)
                    lastPrice = quoteTrack.getAsk();
                else if (quoteTrack != null && quoteTrack.getBid() != null)
                    lastPrice = quoteTrack.getBid();

                if (lastPrice == null)
                    lastPrice = Defs.INVALID_BIG_DECIMAL;
            }
        }

        // Unset values fall back to the minimum, so the value list starts from the bottom of the
        // range.
        if (lastPrice.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
            lastPrice = minimum;

        // At most 41 stepped rows are listed.
        int slotQuantity = 41;

        // Counts the values in the range: with minimum 0, maximum 10 and increment 0.5 it gives 20
        // + 1 = 21, which is below 41, so 21 rows are listed.
        BigDecimal hypothesizedComponentCount = maximum.subtract(minimum).divideToIntegralValue(increment)
                .add(BigDecimal.valueOf(1));

        if (hypothesizedComponentCount.compareTo(BigDecimal.valueOf(slotQuantity)) < 0)
            slotQuantity = hypothesizedComponentCount.intValue();

        BigDecimal priceCursor = null;
        if (lastPrice.compareTo(Defs.INVALID_BIG_DECIMAL) != 0)
        {
            // -- Attempt to bracket the price with eased fit to the min or max as appropriate.
            priceCursor = lastPrice.add(increment.multiply(BigDecimal.valueOf(slotQuantity / 2 + 1)));

            // If the lowest row would fall below the minimum, the window is moved up to start from
            // the minimum; the maximum check that follows takes priority over this one.
            if (priceCursor.subtract(increment.multiply(BigDecimal.valueOf(slotQuantity))).compareTo(minimum) < 0)
                priceCursor = minimum.add(increment.multiply(BigDecimal.valueOf(slotQuantity)));

            if (priceCursor.compareTo(maximum) > 0)
                priceCursor = maximum;
        }

        // Action row offered to absolute prices and to quantity parameters.
        if (absolutePrice || quantityParamAvail)
        {
            JMenuItem menuItem = new JMenuItem(texts[7]);
            menuItem.addActionListener(menuActionListener);
            popupMenu.add(menuItem);
        }

        if (absolutePrice)
        {
            JMenuItem menuItem = new JMenuItem(texts[6]);
            menuItem.addActionListener(menuActionListener);
            popupMenu.add(menuItem);
        }

        if (absolutePrice)
        {
            JMenuItem menuItem = new JMenuItem(texts[4]);
            menuItem.addActionListener(menuActionListener);
            popupMenu.add(menuItem);
        }

        if (absolutePrice)
        {
            JMenuItem menuItem = new JMenuItem(texts[5]);
            menuItem.addActionListener(menuActionListener);
            popupMenu.add(menuItem);
        }

        if (offsetPrice)
        {
            // Offset prices get four rows labelled 4, 3, 2 and 1, each number placed before
            // texts[3].
            for (int i = 4; i >= 1; i--)
            {
                JMenuItem menuItem = new JMenuItem(i + texts[3]);
                menuItem.addActionListener(menuActionListener);
                popupMenu.add(menuItem);
            }
        }

        // The ask row goes above the current value row, and the bid row goes below it.
        if (quoteTrack != null && quoteTrack.getAsk() != null)
            addPriceItem(quoteTrack.getAsk(), sd, quoteTrack, defaultValue);

        // -- Current value is listed when the last trade lies between bid and ask.
        if (quoteTrack != null 
                && quoteTrack.getLast() != null
                && (quoteTrack.getAsk() == null
                        || quoteTrack.getLast().getValue().compareTo(quoteTrack.getAsk()) < 0)
                && (quoteTrack.getBid() == null
                        || quoteTrack.getLast().getValue().compareTo(quoteTrack.getBid()) > 0))
        {
            // The row shows the parameter's value, not the last trade, and appears only when the
            // last trade lies strictly between the ask and bid that are present.
            addPriceItem(defaultValue, sd, quoteTrack, defaultValue);
        }

        if (quoteTrack != null && quoteTrack.getBid() != null)
            addPriceItem(quoteTrack.getBid(), sd, quoteTrack, defaultValue);

        this.popupMenu.add(new JSeparator());
        // Everything added so far, separator included, counts as fixed rows; the scroller uses
        // this count to keep the stepped rows apart from them.
        menuController.setFixedItemCount(popupMenu.getComponentCount());

        int exactMinIndex = -1;

        // Each pass steps down one increment and adds a row; the index of a row equal to the
        // default value is offset by the fixed row count so it points at the menu position.
        for (int i = 0; i < slotQuantity; i++)
        {
            priceCursor = priceCursor.subtract(increment);
            addPriceItem(priceCursor, sd, quoteTrack, defaultValue);

            int compare = defaultValue.compareTo(priceCursor);
            if (compare == 0)
                exactMinIndex = i + menuController.getFixedItemCount();
        }

        // -- Scroll the list to optimal position.
        menuController.setVisibleRowCount(Math.min(11, popupMenu.getComponentCount()));
        // Scrolls to the matching row; exactMinIndex stays -1 when no stepped row equals the
        // default value.
        menuController.scrollToIndex(exactMinIndex);

        // Only ever switches the shared ParamEditor flag on; this method never turns it back off,
        // and it changes how addPriceItem labels rows and how toBigDecimal converts values.
        if (ChartContext.bypassChecks)
            ParamEditor.bypassChecks = true;
    }

    /**
     * Adds one selectable value row and marks it with icons: the field askIcon when it equals the
     * ask, blankIcon2 when it equals the bid, and bidIcon when it equals the parameter's value,
     * combined in a BoxIcon when more than one applies.
     */
    private void addPriceItem(BigDecimal price, SecurityDefinition sd, QuoteTrack quoteTrack, BigDecimal defaultValue) {
        String label;
        
        // Without a security definition the plain decimal string is used; otherwise the security
        // definition formats the price.
        if (!ParamEditor.bypassChecks && sd == null)
            label = price.toPlainString();
        else
            label = sd.formatPrice(price);
        
        JMenuItem menuItem = new JMenuItem(label);
        BoxIcon iconBox = null;
        
        ImageIcon askIcon = null;
        if (quoteTrack != null 
                && quoteTrack.getAsk() != null
                && price.compareTo(quoteTrack.getAsk()) == 0) {
            askIcon = StrategySpinnerComponent.askIcon;
        }

        if (quoteTrack != null && quoteTrack.getBid() != null) {
            if (price.compareTo(quoteTrack.getBid()) == 0) {
                if (askIcon != null) {
                    if (iconBox != null) {
                        iconBox.addIcon(blankIcon2);
                    } else {  
                        iconBox = new BoxIcon(askIcon, blankIcon2);
                    }
                } else {                
                    askIcon = blankIcon2;
                }
            }
        }
        
        // Matches on numeric value through compareTo, so 1.0 and 1.00 both mark the row as the
        // current value.
        if (price.compareTo(defaultValue) == 0) {
            if (askIcon != null) {
                if (iconBox != null) {
                    iconBox.addIcon(StrategySpinnerComponent.bidIcon);
                } else {  
                    iconBox = new BoxIcon(askIcon, StrategySpinnerComponent.bidIcon);
                }
            } else {                
                askIcon = StrategySpinnerComponent.bidIcon;
            }
        }

        if (iconBox != null)
            menuItem.setIcon(iconBox);
        else if (askIcon != null)
            menuItem.setIcon(askIcon);

        // Every value row shares one listener, which receives the chosen row's action event.
        menuItem.addActionListener(menuActionListener);
        popupMenu.add(menuItem);
    }
    
    /**
     * Rebuilds the menu on every popup request, so quotes and values are current each time it
     * opens.
     */
    @Override
    public void handleEvent(AWTEvent source)
    {
        Component jcomp = null;

        buildPopupMenu();
        // With no event source, the popup is placed relative to its own first row.
        Object obj = ((source != null) ? source.getSource() : null);

        if (obj != null)
            jcomp = (Component) obj;
        else
            jcomp = popupMenu.getComponent(0);

        // The horizontal offset starts 30 pixels left of the source and follows the mouse: a click
        // at x = 10 gives adj = -20, so the popup is 40 pixels wider than the source and begins 20
        // pixels to its left.
        int adj = -30;

        if (source instanceof MouseEvent)
        {
            MouseEvent me = (MouseEvent) source;
            adj += (me.getX());
        }

        // The height allows up to 11 rows, each as tall as the spinner's preferred height, to
        // match the visible row count set in buildPopupMenu.
        popupMenu.setPreferredSize(new Dimension(jcomp.getWidth() - 2 * adj,
                getComponent().getPreferredSize().height
                        * Math.min(11, popupMenu.getComponentCount())));

        popupMenu.setBorder(BorderFactory.createLineBorder(Color.gray));

        popupMenu.revalidate();

        // A negative y of half the popup height centres the popup vertically on the source
        // component.
        popupMenu.show(jcomp, adj, -popupMenu.getPreferredSize().height / 2);
    }

    @Override
    public void onRefresh()
    {
        ((FormSpinner)getComponent()).transferFocus();
    }

    @Override
    public boolean supportsFormula()
    {
        // Returns true, so formula mode is offered for this editor.
        return true;
    }
    
    /**
     * Converts Integer and Long through their long value and Double through BigDecimal.valueOf,
     * which uses the double's shortest string form, so 0.1 becomes 0.1; BigDecimal and null pass
     * through unchanged.
     */
    public static BigDecimal toBigDecimal(Object value)
    {
        // While the shared bypassChecks flag is set, the value is returned unchanged, whatever its
        // type.
        if (ParamEditor.bypassChecks || value instanceof BigDecimal)
        { /* OK, vanilla one will serve */
        }
        else if (ParamEditor.bypassChecks || ((value instanceof Integer) || (value instanceof Long)))
            value = BigDecimal.valueOf(((Number) value).longValue());
        else if (ParamEditor.bypassChecks || value instanceof Double)
            value = BigDecimal.valueOf(((Double) value).doubleValue());

        // Any other type fails here with a ClassCastException.
        return (BigDecimal) value;
    }

    // -- XOR-decodes an embedded string.
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys picked by its position modulo 5, so every
        // fifth character uses the same key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    static
    {
        // Runs once when the class loads; it fills the texts table first and then loads the three
        // shared icons from decoded resource names.
        String[] decoded = new String[8];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        texts = decoded;

        blankIcon2 = ResourceLoader.loadIcon(decode(""));
        askIcon = ResourceLoader.loadIcon(decode(""));
        bidIcon = ResourceLoader.loadIcon(decode(""));
    }
}

/*
 * Lets the user edit a strategy parameter with a PriceSpinner and pick nearby values from a
 * scrollable popup list. A constructor builds the spinner, then initSpinner wires change, property
 * and text-field listeners and registers the editor as the spinner's popup handler. handleEvent
 * rebuilds the list through showMenu and places it over the source component. Inside the spinner
 * values are BigDecimal; getValue2 and setValue2 convert to or from Long and Integer according to
 * the parameter's class. The popup, its ComboPopupScroller and the item listener are created on
 * the first showMenu and reused after that.
 */
package synevio.guiBuilder;

import synevio.spinners.PriceSpinner;
import synevio.spinners.SpinnerEventHandler;
import synevio.types.Defs;
import synevio.types.account.AccountPositions;
import synevio.types.quotes.QuoteTrack;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.variables.BigDecimalParam;
import synevio.types.trading.strategy.variables.IntegerParam;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.PriceParam;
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
import javax.swing.JSpinner;
import javax.swing.JTextField;

import ui.BoxIcon;
import ui.ComboPopupScroller;

public class SpinnerParamEditor extends ParamEditor implements SpinnerEventHandler {
    /**
     * The three text-field listeners are kept in fields so that removeEditorListeners can detach
     * the same instances that addEditorListeners attached.
     */
    private FocusListener focusListener;
    private MouseListener mouseListener;
    private ActionListener actionListener;
    // The popup menu for the combo list.
    public JPopupMenu popupMenu;
    // The controller of the popup menu for various functions.
    public ComboPopupScroller menuBuilder;
    /**
     * One listener instance is shared by every price item in the popup; it is created together
     * with the popup.
     */
    private ActionListener menuItemListener;

    static final ImageIcon defaultIcon;
    static final ImageIcon askIcon;
    static final ImageIcon bidIcon;

    /**
     * Builds the spinner with an explicit increment; a parameter that is not editable gets a
     * disabled spinner.
     */
    public SpinnerParamEditor(StrategyParam p, String description, BigDecimal minValue, BigDecimal maxValue,
                              BigDecimal increment, BigDecimal value, ParamEditorHook hook) {

        super(p, description, p.getName(), hook);

        PriceSpinner pe = new PriceSpinner(minValue, maxValue, increment, value);
        if (!p.getEditable())
            pe.setEnabled(false);

        initSpinner(pe);
    }

    /**
     * Takes its step from the security definition when one is given, otherwise from the
     * parameter's own increment, so the parameter must be a SpinnerSaavyParam.
     */
    public SpinnerParamEditor(StrategyParam p, String description, BigDecimal minValue, BigDecimal maxValue,
                              BigDecimal value, SecurityDefinition sd, ParamEditorHook hook) {

        super(p, description, p.getName(), hook);

        assert p instanceof SpinnerSaavyParam;

        PriceSpinner pe = null;

        if (sd == null) pe = new PriceSpinner(minValue, maxValue, value, ((SpinnerSaavyParam) p).getIncrement());
        else pe = new PriceSpinner(minValue, maxValue, value, sd);
        if (!p.getEditable())
            pe.setEnabled(false);

        initSpinner(pe);
    }

    /**
     * Registers this editor as the spinner's popup handler, so handleEvent is called when the
     * spinner asks for the list. Only a JSpinner.DefaultEditor is supported, because the listeners
     * hang on its text field; any other editor ends construction with a RuntimeException.
     */
    private void initSpinner(PriceSpinner pe) {

        pe.addPopupListener(this);
        setComponent(pe);

        pe.addChangeListener(new SpinnerChangeListener2(this));
        pe.addPropertyChangeListener(labels[2], new SpinnerEditorListener(this));

        // Listen to the various events requesting the calculation and display of
        // the popup list.
        JComponent c = pe.getEditor();
        if (c instanceof JSpinner.DefaultEditor) {
            JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) c;
            addEditorListeners(de);
        } else
            throw new RuntimeException(labels[3] + pe.getEditor().getClass() + labels[1]);
    }

    protected void addEditorListeners(JSpinner.DefaultEditor de) {
        JTextField textField = de.getTextField();
        actionListener = new SpinnerActionListener(this);
        textField.addActionListener(actionListener);
        focusListener = new SpinnerFocusListener(this);
        textField.addFocusListener(focusListener);
        mouseListener = new PopupMouseListener(this, textField);
        textField.addMouseListener(mouseListener);
    }

    protected void removeEditorListeners(JSpinner.DefaultEditor de) {
        JTextField textField = de.getTextField();
        textField.removeActionListener(actionListener);
        textField.removeFocusListener(focusListener);
        textField.removeMouseListener(mouseListener);
    }

    protected SpinnerSaavyParam getSpinnerParam() {
        return (SpinnerSaavyParam) param;
    }

    // Get the value from the component.  The value is NOT-NULL
    @Override
    public Object getValue2() {
        // The spinner always yields a BigDecimal; longValue and intValue drop any fraction, so
        // 12.7 becomes 12 for a LongParam or IntegerParam.
        BigDecimal v = ((PriceSpinner) getComponent()).getDecimalValue();

        if (param instanceof PriceParam ||
                param instanceof BigDecimalParam) return v;
        else if (param instanceof LongParam)
            return ((BigDecimal) v).longValue();
        else if (param instanceof IntegerParam)
            return ((BigDecimal) v).intValue();

        return v;
    }

    @Override
    public void setValue2(Object v) {
        PriceSpinner pe = (PriceSpinner) getComponent();

        // Long and Integer values are widened to BigDecimal so the spinner only ever receives
        // decimals.
        if (v instanceof Long)
            v = BigDecimal.valueOf(((Long) v).longValue());
        else if (v instanceof Integer)
            v = BigDecimal.valueOf(((Integer) v).intValue());

        assert v instanceof BigDecimal;

        // A long or integer parameter is no SpinnerSaavyParam: it has no security definition and steps by one.
        SpinnerSaavyParam p = param instanceof SpinnerSaavyParam ? (SpinnerSaavyParam) param : null;
        SecurityDefinition sd = p == null ? null : p.getSecurityDefinition();
        BigDecimal increment = p == null ? BigDecimal.ONE : p.getIncrement();

        // Update the component state.
        if (sd == null)
            pe.setIncrement(increment);
        else
            pe.configureEditor(sd);
        pe.setValue(v);
    }

    // A price picked from the popup; the spinner reports the change to the hook.
    public void setPrice(BigDecimal price) {
        ((PriceSpinner) getComponent()).setValue(price);
    }

    // No formula computation for simple price parameter.
    @Override
    public String computeFormula() {
        return null;
    }


    // No extra components.
    @Override
    public JComponent getExtraComponent() {
        return null;
    }

/////////////////
////////////////  Popup Menu !!
/////////////////

    private static final String[] labels;

    /**
     * The first call creates the popup; later calls empty it and clear the scroller's selection,
     * so each call rebuilds the list from the parameter's current value and limits.
     */
    public void showMenu() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.setBackground(Color.white);

            menuBuilder = ComboPopupScroller.install(popupMenu);

            menuItemListener = new PriceEntryListener(this);
        } else {
            popupMenu.removeAll();
            menuBuilder.setSelectedItem(null);
        }

        BigDecimal increment = null;
        BigDecimal value = null;
        SecurityDefinition sd = null;
        QuoteTrack quoteTrack = null;
        BigDecimal min = null;
        BigDecimal max = null;
        boolean allShowed = false;

        // Each supported parameter class gives the current value, step and limits as BigDecimal;
        // long and integer bounds are widened with BigDecimal.valueOf.
        if (param instanceof BigDecimalParam) {

            BigDecimalParam bdp = (BigDecimalParam) param;
            increment = bdp.getIncrement();
            value = bdp.getValue();
            min = bdp.getMinimum();
            max = bdp.getMaximum();

        } else if (param instanceof PriceParam) {

            PriceParam pp = (PriceParam) param;
            increment = pp.getIncrement();
            value = pp.getPrice();
            sd = pp.sd;
            quoteTrack = null;
            min = pp.getMinimum();
            max = pp.getMaximum();

        } else if (param instanceof LongParam) {
            LongParam lp = (LongParam) param;
            increment = lp.getIncrement();
            value = BigDecimal.valueOf(lp.getValue());
            min = BigDecimal.valueOf(lp.getMin());
            max = BigDecimal.valueOf(lp.getMax());

        } else if (param instanceof IntegerParam) {
            IntegerParam ip = (IntegerParam) param;
            increment = ip.getIncrement();
            value = BigDecimal.valueOf(ip.getValue());
            min = BigDecimal.valueOf(ip.getMin());
            max = BigDecimal.valueOf(ip.getMax());
        }
        BigDecimal basePrice = value;
        if (sd != null && allShowed) {
            quoteTrack = AccountPositions.getQuoteTrack(sd.getExchSym());

            if (basePrice.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
                if (quoteTrack != null && quoteTrack.getLast() != null) {
                    // Try first with last
                    basePrice = quoteTrack.getLast().getValue();
                } else if (quoteTrack != null && quoteTrack.getAsk() != null) {
                    // Take the last inside ask
                    basePrice = quoteTrack.getAsk();
                } else if (quoteTrack != null && quoteTrack.getBid() != null) {
                    // Take the last inside bid
                    basePrice = quoteTrack.getBid();
                }

                if (basePrice == null) {
                    basePrice = Defs.INVALID_BIG_DECIMAL;
                }
            }
        }
        // Without a usable base price, start from the minimum.
        if (basePrice.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
            basePrice = min;
        }

        // Check how many items we show.
        int itemCount = 41;
        // Counts the values from min to max inclusive: min 0, max 100, step 1 gives 101, which is
        // over 41, so 41 items are shown; min 0, max 10, step 1 gives 11 items. A zero increment
        // makes divideToIntegralValue throw ArithmeticException.
        BigDecimal rangeCount = max.subtract(min).divideToIntegralValue(increment).add(BigDecimal.valueOf(1L));
        if (rangeCount.compareTo(BigDecimal.valueOf(itemCount)) < 0) {
            itemCount = rangeCount.intValue();
        }

        // Compute the price the list is stepped down from, about half a list above the base price.
        BigDecimal bottomPrice = null;
        if (basePrice.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
            // The loop subtracts one step before adding each item, so starting half a list plus
            // one step above the base centers it. With base 50, step 1 and 41 items, bottomPrice
            // is 50 + 21 = 71 and the items run 70 down to 30, with 50 at index 20.
            bottomPrice = basePrice.add(increment.multiply(BigDecimal.valueOf((itemCount / 2) + 1)));
            // Check that the last item does not fall below the minimum.
            if (bottomPrice.subtract(increment.multiply(BigDecimal.valueOf(itemCount))).compareTo(min) < 0) {
                // With base 5 in the same setup, 26 - 41 is below 0, so bottomPrice becomes 0 + 41
                // and the items run 40 down to 0.
                bottomPrice = min.add(increment.multiply(BigDecimal.valueOf(itemCount)));
            }
            // Check that the first item does not exceed the maximum.
            if (bottomPrice.compareTo(max) > 0) {
                bottomPrice = max;
            }
        }

        // Start building the menu.

        JMenuItem titleItem = new JMenuItem(labels[0]);

        // Ask, value and bid entries go in first, in descending price order, and form the fixed
        // head of the list counted just below.
        if (quoteTrack != null && quoteTrack.getAsk() != null) {
            addMenuItem(quoteTrack.getAsk(), sd, quoteTrack, value);
        }

        // Add the value when the last trade lies strictly inside the spread.
        if (quoteTrack != null && quoteTrack.getLast() != null
                && (quoteTrack.getAsk() == null
                    || quoteTrack.getLast().getValue().compareTo(quoteTrack.getAsk()) < 0)
                && (quoteTrack.getBid() == null
                    || quoteTrack.getLast().getValue().compareTo(quoteTrack.getBid()) > 0)) {
            addMenuItem(value, sd, quoteTrack, value);
        }

        if (quoteTrack != null && quoteTrack.getBid() != null) {
            addMenuItem(quoteTrack.getBid(), sd, quoteTrack, value);
        }

        // The fixed head is counted before the stepped prices are added, so an index in the loop
        // is offset by it when the selection is recorded.
        menuBuilder.setFixedItemCount(popupMenu.getComponentCount());

        int index = 0;
        int selectedIndex = -1;
        // Prices are listed from high to low; selectedIndex stays -1 when no listed price equals
        // the current value.
        while (index < itemCount) {
            bottomPrice = bottomPrice.subtract(increment);
            BigDecimal px = bottomPrice;
            addMenuItem(px, sd, quoteTrack, value);
            if (value.compareTo(px) == 0) {
                selectedIndex = index + menuBuilder.getFixedItemCount();
            }
            index++;
        }

        // At most 11 rows are visible at once; handleEvent uses the same limit for the popup
        // height.
        menuBuilder.setVisibleRowCount(Math.min(11, popupMenu.getComponentCount()));
        menuBuilder.scrollToIndex(selectedIndex);
    }

    /**
     * Labels the item with the security's price format when there is one, else the plain decimal
     * string. An item can match the ask, the bid and the reference value at once; a single match
     * sets one icon, and several matches are combined into a BoxIcon.
     */
    private void addMenuItem(BigDecimal value, SecurityDefinition sd,
                             QuoteTrack quoteTrack, BigDecimal refValue) {
        String valueStr;
        if (sd != null) valueStr = sd.formatPrice(value);
        else valueStr = value.toPlainString();
        JMenuItem item = new JMenuItem(valueStr);
        ImageIcon icon = null;
        BoxIcon bi = null;

        if (quoteTrack != null && quoteTrack.getAsk() != null
                && value.compareTo(quoteTrack.getAsk()) == 0) {
            icon = askIcon;
        }
        if (quoteTrack != null && quoteTrack.getBid() != null
                && value.compareTo(quoteTrack.getBid()) == 0) {
            if (icon != null) {
                if (bi == null)
                    bi = new BoxIcon(icon, defaultIcon);
                else bi.addIcon(defaultIcon);
            } else {
                icon = defaultIcon;
            }
        }
        if (value.compareTo(refValue) == 0) {
            if (icon != null) {
                if (bi == null)
                    bi = new BoxIcon(icon, bidIcon);
                else bi.addIcon(bidIcon);
            } else {
                icon = bidIcon;
            }
        }
        if (bi != null)
            item.setIcon(bi);
        else if (icon != null)
            item.setIcon(icon);
        item.addActionListener(menuItemListener);

        popupMenu.add(item);
    }

    /**
     * Rebuilds the menu on every request before showing it. Without an event or event source, the
     * first popup item is used as the anchor.
     */
    @Override
    public void handleEvent(AWTEvent e) {
        int offset;
        showMenu();

        Component source = null;
        if (e != null)
            source = (Component) e.getSource();
        if (source == null)
            source = popupMenu.getComponent(0);

        // The popup's left edge starts 30 pixels left of the click, and the width grows by twice
        // that shift: a click at x = 10 gives offset -20 and a width of the source's width plus
        // 40.
        offset = -30;
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            offset += me.getX();
        }
        popupMenu.setPreferredSize(new Dimension(source.getWidth() - 2 * offset,
                getComponent().getPreferredSize().height * Math.min(11, popupMenu.getComponentCount())));
        popupMenu.setBorder(BorderFactory.createLineBorder(Color.gray));
        popupMenu.revalidate();
        // A negative y of half the popup height centers the list vertically on the source
        // component.
        popupMenu.show(source, offset, -popupMenu.getPreferredSize().height / 2);
    }

    /**
     * Passes keyboard focus from the spinner to the next component in traversal order.
     */
    @Override
    public void onRefresh() {
        ((PriceSpinner) getComponent()).transferFocus();
    }

    // Reverses the XOR applied to the class's string constants.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // every five characters.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for each label.
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads. labels[0] titles the menu, labels[2] names the property
        // the spinner's editor listener watches, and labels[3] and labels[1] surround the class
        // name in the unsupported-editor message. The three icons are shared by every instance.
        labels = new String[4];
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
        labels[3] = decode("");
        defaultIcon = ResourceLoader.loadIcon(decode(""));
        askIcon = ResourceLoader.loadIcon(decode(""));
        bidIcon = ResourceLoader.loadIcon(decode(""));
    }
}

/*
 * A symbol editor whose component is a SuggestionField. It keeps its own static recent list and
 * definition list, apart from SecurityPanel's. The first instance starts a
 * SecurityDefinitionLoader, guarded by the loading flag under the definition list's lock. Its
 * value is the field's resolved symbol, and one SymbolMenuListener handles both parts of the
 * popup.
 */
package synevio.guiBuilder;

import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.awt.AWTEvent;
import java.util.LinkedList;

import javax.swing.JComponent;

/**
 * Editor of a symbol parameter: the exchange symbol typed or picked; its popup offers the symbols used last
 * and the liquid futures.
 */
public class TabOwner extends SymbolPopupEditor {
    static final SecurityDefinitionList securityDefinitions = new SecurityDefinitionList();
    private static final LinkedList<String> recent = new LinkedList<String>();
    private static boolean loading;

    public TabOwner(SymbolParam param, String name, String value, ParamEditorHook hook) {
        super(param, name, hook);
        SuggestionField field = new SuggestionField(this);
        // The value is resolved first and the field's text is then set to the symbol it resolved
        // to, so text and symbol agree; setValue2 repeats the same two steps.
        field.resolveSymbol(value);
        field.text = field.getSymbol();
        field.setSpinner(this);
        setComponent(field);
        synchronized (securityDefinitions) {
            if (!loading) {
                loading = true;
                new SecurityDefinitionLoader(this).start();
            }
        }
    }

    JComponent getContent() {
        return getComponent();
    }

    static void addSymbol(TabOwner owner, String symbol) {
        remember(recent, symbol);
    }

    @Override
    public Object getValue2() {
        // The component set in the constructor is a SuggestionField; this cast needs it to be a
        // SymbolEditor as well.
        return ((SymbolEditor) getComponent()).getSymbol();
    }

    @Override
    public void setValue2(Object value) {
        SuggestionField field = (SuggestionField) getComponent();
        field.resolveSymbol((String) value);
        field.text = field.getSymbol();
    }

    @Override
    public void handleEvent(AWTEvent e) {
        // One listener serves both the recent items and the definitions, so a pick from either
        // part of the menu is handled the same way.
        SymbolMenuListener listener = new SymbolMenuListener(this);
        showSymbols(e, recent, listener, securityDefinitions, listener);
    }
}

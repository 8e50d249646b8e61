package synevio.guiBuilder;

import synevio.spinners.SpinnerEventHandler;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.ComboPopupScroller;

/**
 * Editor of a symbol parameter: the exchange symbol typed or picked; its popup offers the symbols used last
 * and the liquid futures.
 */
public class TabOwner extends ParamEditor implements SpinnerEventHandler {
    static final SecurityDefinitionList securityDefinitions = new SecurityDefinitionList();
    private static final LinkedList<String> recent = new LinkedList<String>();
    private static boolean loading;

    public TabOwner(SymbolParam param, String name, String value, ParamEditorHook hook) {
        super(param, name, param.getName(), hook);
        SuggestionField field = new SuggestionField(this);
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

    // Keeps a symbol among the last ten used, first the latest.
    static void addSymbol(TabOwner owner, String symbol) {
        if (symbol == null || symbol.length() == 0) {
            return;
        }
        synchronized (recent) {
            recent.remove(symbol);
            recent.addFirst(symbol);
            while (recent.size() > 10) {
                recent.removeLast();
            }
        }
    }

    @Override
    public Object getValue2() {
        return ((SymbolEditor) getComponent()).getSymbol();
    }

    @Override
    public void setValue2(Object value) {
        SuggestionField field = (SuggestionField) getComponent();
        field.resolveSymbol((String) value);
        field.text = field.getSymbol();
    }

    @Override
    public String computeFormula() {
        return null;
    }

    @Override
    public void handleEvent(AWTEvent e) {
        JPopupMenu menu = new JPopupMenu();
        synchronized (recent) {
            for (String s : recent) {
                JMenuItem item = new JMenuItem(s);
                item.setActionCommand(s);
                item.addActionListener(new SymbolMenuListener(this));
                menu.add(item);
            }
        }
        if (menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        synchronized (securityDefinitions) {
            for (SecurityDefinition sd : securityDefinitions) {
                JMenuItem item = new JMenuItem(sd.getExchSym());
                item.setActionCommand(sd.getExchSym());
                item.addActionListener(new SymbolMenuListener(this));
                menu.add(item);
            }
        }
        Component source = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : getComponent();
        ComboPopupScroller.install(menu).setVisibleRowCount(15);
        menu.show(source, 0, source.getHeight());
    }
}

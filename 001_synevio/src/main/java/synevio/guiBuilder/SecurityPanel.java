package synevio.guiBuilder;

import synevio.spinners.SpinnerEventHandler;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.ComboPopupScroller;

/**
 * Editor of a symbol parameter in formula mode: the formula and the symbol it gives; its popup offers the
 * symbols used last and the liquid futures.
 */
public class SecurityPanel extends ParamEditor implements SpinnerEventHandler {
    static final SecurityDefinitionList allDefinitions = new SecurityDefinitionList();
    private static final LinkedList<String> recent = new LinkedList<String>();
    private static boolean loading;
    private final ValueTextField editor;

    public SecurityPanel(SymbolParam param, String name, ParamEditorHook hook) {
        super(param, name, param.getName(), hook);
        editor = new ValueTextField(this);
        editor.setValue(param.getValueOrFormula(), param.getValue());
        editor.setEventHandler(this);
        setComponent(editor);
        synchronized (allDefinitions) {
            if (!loading) {
                loading = true;
                new SecurityLoaderThread(this).start();
            }
        }
    }

    ValueTextField getEditor() {
        return editor;
    }

    // Keeps a symbol among the last ten used, first the latest.
    static void applyValue(SecurityPanel panel, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        synchronized (recent) {
            recent.remove(value);
            recent.addFirst(value);
            while (recent.size() > 10) {
                recent.removeLast();
            }
        }
    }

    @Override
    public Object getValue2() {
        return editor.getCommittedText();
    }

    @Override
    public void setValue2(Object value) {
        editor.setValue((String) value, value);
    }

    @Override
    public void setFormulaAndValue(String formula, Object value) {
        editor.setValue(formula, value);
    }

    @Override
    public boolean supportsFormula() {
        return true;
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
                item.addActionListener(new MenuCommandListener(this));
                menu.add(item);
            }
        }
        if (menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        synchronized (allDefinitions) {
            for (SecurityDefinition sd : allDefinitions) {
                JMenuItem item = new JMenuItem(sd.getExchSym());
                item.setActionCommand(sd.getExchSym());
                item.addActionListener(new SelectionMenuListener(this));
                menu.add(item);
            }
        }
        Component source = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : editor;
        ComboPopupScroller.install(menu).setVisibleRowCount(15);
        menu.show(source, 0, source.getHeight());
    }
}

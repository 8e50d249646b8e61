/*
 * Base of the symbol editors: each subclass owns its recent list and definition list and passes
 * them to showSymbols, which builds a popup menu of recent symbols, then a separator, then one
 * item per security definition. The menu appears just under the component that raised the event.
 * remember keeps a recent list most recent first, holding at most ten distinct symbols. Both
 * methods lock each list while reading or changing it.
 */
package synevio.guiBuilder;

import synevio.spinners.SpinnerEventHandler;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.ComboPopupScroller;

/**
 * Editor of a symbol parameter whose popup offers the symbols used last and the liquid futures; each kind of
 * editor keeps its own lists.
 */
public abstract class SymbolPopupEditor extends ParamEditor implements SpinnerEventHandler {

    public SymbolPopupEditor(SymbolParam param, String name, ParamEditorHook hook) {
        super(param, name, param.getName(), hook);
    }

    // Keeps a symbol among the last ten used, first the latest.
    static void remember(LinkedList<String> recent, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        synchronized (recent) {
            // Removing first keeps each symbol once: with [A, B, C], remembering B gives [B, A, C]
            // and not a second B; the loop then trims from the oldest end while more than ten
            // remain.
            recent.remove(value);
            recent.addFirst(value);
            while (recent.size() > 10) {
                recent.removeLast();
            }
        }
    }

    @Override
    public String computeFormula() {
        return null;
    }

    void showSymbols(AWTEvent e, LinkedList<String> recent, ActionListener recentListener,
                     SecurityDefinitionList definitions, ActionListener definitionListener) {
        JPopupMenu menu = new JPopupMenu();
        synchronized (recent) {
            for (String s : recent) {
                JMenuItem item = new JMenuItem(s);
                item.setActionCommand(s);
                item.addActionListener(recentListener);
                menu.add(item);
            }
        }
        // The separator is added only when at least one recent item was added, so with no recent
        // symbols the menu starts directly with the definitions.
        if (menu.getComponentCount() > 0) {
            menu.addSeparator();
        }
        synchronized (definitions) {
            for (SecurityDefinition sd : definitions) {
                // Each item's action command is its exchange symbol, so the listener can tell from
                // the command which symbol was picked.
                JMenuItem item = new JMenuItem(sd.getExchSym());
                item.setActionCommand(sd.getExchSym());
                item.addActionListener(definitionListener);
                menu.add(item);
            }
        }
        // With a null event, or a source that is not a Component, the menu hangs under this
        // editor's own component; y equal to the height places it just below.
        Component source = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : getComponent();
        // The scroller shows at most 15 rows at a time, since the definition list can be long.
        ComboPopupScroller.install(menu).setVisibleRowCount(15);
        menu.show(source, 0, source.getHeight());
    }
}

/*
 * A symbol editor whose field is a ValueTextField that holds both a formula and the value it
 * gives. Its recent list and definition list are static, so all SecurityPanels share them, apart
 * from those of TabOwner. The first panel built starts a SecurityLoaderThread, and events of the
 * field open the menu that showSymbols builds from the two lists.
 */
package synevio.guiBuilder;

import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.awt.AWTEvent;
import java.util.LinkedList;

/**
 * Editor of a symbol parameter in formula mode: the formula and the symbol it gives; its popup offers the
 * symbols used last and the liquid futures.
 */
public class SecurityPanel extends SymbolPopupEditor {
    static final SecurityDefinitionList allDefinitions = new SecurityDefinitionList();
    private static final LinkedList<String> recent = new LinkedList<String>();
    private static boolean loading;
    private final ValueTextField editor;

    public SecurityPanel(SymbolParam param, String name, ParamEditorHook hook) {
        super(param, name, hook);
        editor = new ValueTextField(this);
        editor.setValue(param.getValueOrFormula(), param.getValue());
        editor.setEventHandler(this);
        setComponent(editor);
        // Locking allDefinitions makes the check and the set of loading one step, so two panels
        // built at once start only one loader; loading is private and is only ever set to true
        // here, so later panels start none.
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

    /**
     * Puts the value at the head of the recent list shared by all SecurityPanels; remember ignores
     * null and empty values.
     */
    static void applyValue(SecurityPanel panel, String value) {
        remember(recent, value);
    }

    @Override
    public Object getValue2() {
        return editor.getCommittedText();
    }

    @Override
    public void setValue2(Object value) {
        // The value is cast to String and passed as both formula and value, so a value that is not
        // a String fails here.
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
    public void handleEvent(AWTEvent e) {
        showSymbols(e, recent, new MenuCommandListener(this), allDefinitions, new SelectionMenuListener(this));
    }
}

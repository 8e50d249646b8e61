/*
 * Parameter editor pairing an account combo box and a checkbox, both owned by a
 * DependentChangeListener and laid out left to right. Its value is CHECKED_VALUE while the
 * checkbox is checked, and the selected account otherwise. setValue2 passes a String account to
 * the listener. setComponentEnabled and the read-only case touch only the combo, so the checkbox
 * stays enabled.
 */
package synevio.guiBuilder;

import synevio.AccountSelector2;
import synevio.types.trading.strategy.variables.StrategyParam;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class StrategyParamPanel extends ParamEditor {
    
    private static final String CHECKED_VALUE;

    // Decodes the constant with a rotating XOR key.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= i % 5 <= 0 ? 86 : i % 5 <= 1 ? 52 : i % 5 <= 2 ? 23 : i % 5 <= 3 ? 104 : 10;

        CHECKED_VALUE = new String(chars).intern();
    }

    public StrategyParamPanel(StrategyParam strategyparam, String s, ParamEditorHook paramhook) {
        super(strategyparam, s, strategyparam.getName(), paramhook);
        control = new DependentChangeListener(this);
        control.reset();
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        if (!bypassChecks) {
            if (!strategyparam.getEditable())
                control.accountCombo.setEnabled(false);
            panel.add(control.accountCombo);
            panel.add(control.checkBox);
            setComponent(panel);
        }
    }

    public void setComponentEnabled(boolean flag) {
        control.accountCombo.setEnabled(flag);
    }

    public Object getValue2() {
        return !bypassChecks && control.isChecked() ? CHECKED_VALUE : control.selectedAccount;
    }

    public void setValue2(Object obj) {
        // A non-String value fails the cast with ClassCastException.
        control.setSelectedAccount((String)obj);
    }

    AccountSelector2 control;
    JPanel panel;

    @Override
    public String computeFormula() {

        return null;
    }

}

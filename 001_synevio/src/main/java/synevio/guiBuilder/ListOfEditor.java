/*
 * Builds a ParamEditor whose component is a transparent panel holding two MarginButtons side by
 * side, with the current integer kept in a field. The next button is wired to a PageNextListener
 * and the previous button to a DecrementListener, and both listeners are given this editor.
 * computeFormula always returns null, so refreshFromFormula in ParamEditor always treats this
 * editor as error-free.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.ListOfParam;
import ui.MarginButton;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/*
Editor for a ListOfParam, shown as a pair of previous and next buttons.
 */
public class ListOfEditor  extends ParamEditor
        {

        private JButton nextButton;
        private JButton prevButton;
        /**
         * The current integer position; getValue2 returns it boxed.
         */
        int value;
        public ListOfEditor(ListOfParam param, String labelText, String formula,Integer value, ParamEditorHook hook)
            {
            // The formula argument is passed to the superclass as the label's tooltip text.
            super(param, labelText, formula, hook);
            JPanel panelLayout = new JPanel();
            panelLayout.setOpaque(false);
            panelLayout.setLayout(new BoxLayout(panelLayout, BoxLayout.X_AXIS));
            panelLayout.setBorder(BorderFactory.createEmptyBorder());
            Box theBox=Box.createHorizontalBox();
            theBox.setBorder(BorderFactory.createEmptyBorder());
            panelLayout.add(theBox);
            prevButton = new MarginButton("");
            theBox.add(prevButton);
            theBox.add(Box.createHorizontalStrut(5));
            nextButton = new MarginButton("");
            theBox.add(nextButton);
            panelLayout.validate();
            setComponent(panelLayout);
            // The initial value is stored before the listeners are attached, so no button action
            // can run against an unset value.
            setValue2(value);
            nextButton.addActionListener(new PageNextListener(this));
            prevButton.addActionListener(new DecrementListener(this));
            }

@Override
public Integer getValue2()
{
return value;
}

@Override
public void setValue2(Object value) {
    if(!bypassChecks) {
        assert (value instanceof Integer);
        // Unboxing into the int field means a null argument throws a NullPointerException; while
        // bypassChecks is set, the value is ignored.
        this.value = (Integer) value;
    }
}

            @Override
            public String computeFormula() {
            return null;
            }

public JPanel getComponent() { return (JPanel) super.getComponent(); }

        }

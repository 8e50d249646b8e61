/*
 * Handles the crosshair radio menu: when ParamsInd.sEnabled is false, each newly selected item's
 * label is matched against the ActionTarget label constants to change one crosshair setting on
 * owner.model. The change is saved through AppContext2 right away. The whole model state is then
 * pushed into owner.crosshairView. Labels that match no constant raise AssertionError only when
 * assertions are on.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

class CrosshairMenuListener
    implements ActionListener, ItemListener
{

    /**
     * Both fields hold the same ActionTarget from the constructor; the handler reads only owner.
     */
    ActionTarget host;
    final ActionTarget owner;
    /**
     * True when assertions are off for ActionTarget's class, which lets an unmatched label fall
     * through without an AssertionError.
     */
    static final boolean assertionsDisabled = !ActionTarget.class.desiredAssertionStatus();

    public CrosshairMenuListener(ActionTarget crosshairMenu)
    {
        owner = crosshairMenu;
        host = crosshairMenu;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        boolean enabled = ParamsInd.sEnabled;
        JRadioButtonMenuItem item = (JRadioButtonMenuItem)event.getItem();
        String text = item.getText();
        boolean selected = item.isSelected();
        // A radio group fires one event for the item losing selection and one for the item gaining
        // it, so deselections return early and only the new choice is applied.
        if (!enabled)
        {
            if (!selected)
            {
                return;
            }
            // From here each step replaces selected with a test for the next label, so the first
            // label that matches wins and breaks out of the block.
            selected = text.equals(ActionTarget.SHOW_ALWAYS);
        }
        apply:
        {
            if (!enabled)
            {
                if (selected)
                {
                    // Choosing always-show also sets mCrosshairsEnabled, so picking it turns
                    // crosshairs back on after they were disabled.
                    owner.model.mShowCrosshairAlways = true;
                    owner.model.mCrosshairsEnabled = true;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.SHOW_ON_KEY);
            }
            if (!enabled)
            {
                if (selected)
                {
                    // On-key mode keeps crosshairs enabled but clears mShowCrosshairAlways.
                    owner.model.mShowCrosshairAlways = false;
                    owner.model.mCrosshairsEnabled = true;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.DISABLED);
            }
            if (!enabled)
            {
                if (selected)
                {
                    // Disabling clears only the enabled flag, so mode, type and width are kept for
                    // when crosshairs are turned on again.
                    owner.model.mCrosshairsEnabled = false;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.SOLID_LINE);
            }
            if (!enabled)
            {
                if (selected)
                {
                    // Type codes are 0 for solid, 2 for dotted and 1 for dashed; the checks run in
                    // label order, not code order.
                    owner.model.mCrosshairType = 0;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.DOTTED_LINE);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.model.mCrosshairType = 2;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.DASHED_LINE);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.model.mCrosshairType = 1;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.ONE_PIXEL);
            }
            if (!enabled)
            {
                if (selected)
                {
                    // Width labels map to 1, 2 and 3 for mCrosshairWidth.
                    owner.model.mCrosshairWidth = 1;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.TWO_PIXELS);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.model.mCrosshairWidth = 2;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(ActionTarget.THREE_PIXELS);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.model.mCrosshairWidth = 3;
                    AppContext2.getInstance().saveSettings(owner.model);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                // No label matched; with assertions on this is false and the next test throws.
                selected = assertionsDisabled;
            }
            if (!selected)
            {
                throw new AssertionError();
            }
        }
        // The view gets every model value, not only the one just changed, so it matches the saved
        // settings after any choice.
        owner.crosshairView.setCrosshairStyle(owner.model.mCrosshairType, owner.model.mCrosshairWidth);
        owner.crosshairView.setShowCrosshairAlways(owner.model.mShowCrosshairAlways);
        owner.crosshairView.setCrosshairsEnabled(owner.model.mCrosshairsEnabled);
    }

}

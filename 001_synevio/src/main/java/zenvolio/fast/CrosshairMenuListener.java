package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

class CrosshairMenuListener
    implements ActionListener, ItemListener
{

    CrosshairMenu host;
    final CrosshairMenu owner;
    static final boolean assertionsDisabled = !CrosshairMenu.class.desiredAssertionStatus();

    public CrosshairMenuListener(CrosshairMenu crosshairMenu)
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
        if (!enabled)
        {
            if (!selected)
            {
                return;
            }
            selected = text.equals(CrosshairMenu.SHOW_ALWAYS);
        }
        apply:
        {
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mShowCrosshairAlways = true;
                    owner.settings.mCrosshairsEnabled = true;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.SHOW_ON_KEY);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mShowCrosshairAlways = false;
                    owner.settings.mCrosshairsEnabled = true;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.DISABLED);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairsEnabled = false;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.SOLID_LINE);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairType = 0;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.DOTTED_LINE);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairType = 2;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.DASHED_LINE);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairType = 1;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.ONE_PIXEL);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairWidth = 1;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.TWO_PIXELS);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairWidth = 2;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = text.equals(CrosshairMenu.THREE_PIXELS);
            }
            if (!enabled)
            {
                if (selected)
                {
                    owner.settings.mCrosshairWidth = 3;
                    AppContext2.getInstance().saveSettings(owner.settings);
                    if (!enabled)
                    {
                        break apply;
                    }
                }
                selected = assertionsDisabled;
            }
            if (!selected)
            {
                throw new AssertionError();
            }
        }
        owner.crosshairView.setCrosshairStyle(owner.settings.mCrosshairType, owner.settings.mCrosshairWidth);
        owner.crosshairView.setShowCrosshairAlways(owner.settings.mShowCrosshairAlways);
        owner.crosshairView.setCrosshairsEnabled(owner.settings.mCrosshairsEnabled);
    }

}

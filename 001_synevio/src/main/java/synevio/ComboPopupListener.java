/*
 * Widens a combo box's popup just before it becomes visible by passing the combo and the owning
 * frame to OptionChainFrame.widenPopupScroll. Hiding and cancelling do nothing.
 */
package synevio;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboPopupListener implements PopupMenuListener
{
    final OptionChainFrame owner;
    ComboPopupListener(OptionChainFrame parentPopup)
    {
        owner = parentPopup;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
    {
        JComboBox comboBox = (JComboBox) e.getSource();
        OptionChainFrame.widenPopupScroll(owner, comboBox);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

}

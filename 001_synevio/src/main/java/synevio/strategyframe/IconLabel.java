/*
 * A MarginButton built from an image icon, adding nothing beyond the pass-through constructor.
 */
package synevio.strategyframe;

import javax.swing.ImageIcon;

import ui.MarginButton;

public class IconLabel extends MarginButton
{
    private static final long serialVersionUID = 1L;
    
    public IconLabel(final ImageIcon imageIcon)
    {
        super(imageIcon);
    }
}

package zenvolio.gui;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The marks a long and a short signal can be shown with.
 */
public class SignalIconSets {
    public static final SignalIcon.Code[] longIconSet = {SignalIcon.Code.SignalUp, SignalIcon.Code.SignalUpHead};
    public static final SignalIcon.Code[] shortIconSet = {SignalIcon.Code.SignalDown, SignalIcon.Code.SignalDownHead};

    /** An icon for each mark, in the same order. */
    public static Icon[] getIcons(SignalIcon.Code[] codes) {
        Icon[] icons = new Icon[codes.length];
        for (int i = 0; i < codes.length; i++) {
            icons[i] = new SignalIcon(codes[i], Color.BLACK, 12);
        }
        return icons;
    }
}

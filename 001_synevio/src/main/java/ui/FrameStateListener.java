/*
 * Listens for property changes for one DialogPanel and refreshes it to match. Two property names
 * make it re-apply the owner frame's extended state, and one of them also repaints the root pane.
 * Three other names trigger a repaint, a revalidate and repaint, or refreshLayout followed by
 * revalidate and repaint. Any other name is ignored.
 */
package ui;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FrameStateListener implements PropertyChangeListener {

    /**
     * The constructor is private, so instances can only be created from this class's own code.
     */
    private FrameStateListener(DialogPanel dialogPanel) {
        owner = dialogPanel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        // Calling equals on the stored constant means a null property name falls through every
        // branch without throwing.
        if (strings[1].equals(prop) || strings[3].equals(prop)) {
            Frame ownerFrame = DialogPanel.findFrame(owner);
            // If no frame is found, the extended state is not re-applied, but the root pane
            // repaint below still happens.
            if (ownerFrame != null) {
                DialogPanel.applyExtendedState(owner, ownerFrame.getExtendedState(), true);
            }

            if (strings[1].equals(prop)) {
                owner.getRootPane().repaint();
                return;
            }
            return;
        }

        if (strings[0].equals(prop)) {
            owner.repaint();
            return;
        } else if (strings[2].equals(prop)) {
            owner.revalidate();
            owner.repaint();
            return;
        } else if (strings[4].equals(prop)) {
            DialogPanel.refreshLayout(owner);
            owner.revalidate();
            owner.repaint();
        }
    }

    final DialogPanel owner;


    /**
     * Read by index as property names: entries 1 and 3 re-apply frame state, and entries 0, 2 and
     * 4 choose the repaint and layout paths.
     */
    private static final String[] strings;


    // the strings are stored XOR-encoded with a five-character key
    static {
        String[] strs = {"", "", "", "", ""};
        for (int n = 0; n < strs.length; n++) {
            char[] ca = strs[n].toCharArray();
            for (int m = 0; m < ca.length; m++) {
                int num;
                switch ((m % 5)) {
                    case 0:
                        num = 'N';
                        break;
                    case 1:
                        num = '{';
                        break;
                    case 2:
                        num = '\\';
                        break;
                    case 3:
                        num = 'e';
                        break;
                    default:
                        num = 38;
                        break;
                }
                ca[m] = (char) (ca[m] ^ num);
            }
            strs[n] = new String(ca).intern();
        }
        strings = strs;
    }
}

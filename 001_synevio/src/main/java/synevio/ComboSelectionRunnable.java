/*
 * Sets a combo box's selection to a stored string when run, and, when that string equals the
 * decoded constant text, also lets the owning frame react through the static
 * OptionChainFrame.applyComboSelection helper.
 */
package synevio;

import javax.swing.JComboBox;

/**
 * A simple combo box selection runnable.
 */
final class ComboSelectionRunnable implements Runnable
{
    private JComboBox combo;
    private String value;

    final OptionChainFrame owner;

    private static final String text;

    static {
        // Each character is XORed with a key that cycles through five values by position, so index
        // 7 uses 7 % 5 = 2, key 0x0d.
        char[] bgColor = "".toCharArray();
        int i = 0;
        while (i < bgColor.length) {
            char c;
            switch (i % 5) {
                case 0:
                    c = 0x4b;
                    break;
                case 1:
                    c = 0x10;
                    break;
                case 2:
                    c = 0x0d;
                    break;
                case 3:
                    c = 0x4e;
                    break;
                default:
                    c = 0x1b;
                    break;
            }
            bgColor[i] = (char) (bgColor[i] ^ c);
            i++;
        }
        text = new String(bgColor).intern();
    }

    ComboSelectionRunnable(OptionChainFrame this$0, JComboBox fx, String text)
    {
        owner = this$0;
        combo = fx;
        value = text;
    }

    /**
     * The combo's model must be an ItemListModel, or the cast below throws ClassCastException.
     */
    @Override
    public void run()
    {
        ((ItemListModel)combo.getModel()).setSelectedItem(value);
        
        // applyComboSelection runs only after the model already holds the new selection.
        if(value.equals(text))
            OptionChainFrame.applyComboSelection(owner, combo);
    }
}

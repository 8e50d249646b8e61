/*
 * Change listener for the owner's size slider that prints a fixed prefix followed by the entry of
 * sliderValues indexed by the slider's current value. The slider's range must stay within that
 * array's bounds, or the lookup throws.
 */
package synevio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LineChartRenderer implements ChangeListener {
    final ControlPanel owner;
    /**
     * Built once in the static initializer, so every change event reuses the same interned prefix.
     */
    private static final String MESSAGE_PREFIX;

    static {
        MESSAGE_PREFIX = decode("");
    }

    LineChartRenderer(ControlPanel controlPanel) {
        this.owner = controlPanel;
    }

    @Override // javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent changeEvent) {
        System.out.println(MESSAGE_PREFIX + this.owner.sliderValues[this.owner.sizeSlider.getValue()]);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // sixth character reuses the first key; the result has the same length as the input, and
        // an empty input gives an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}

/*
 * An editor kit that is its own view factory. It maps each element's name to a label, paragraph,
 * vertical box, component or icon view, and falls back to a label view. It also keeps an enabled
 * flag, exposed through static isEnabled, and passes itself to every paragraph view it creates.
 */
package synevio.strategyframe;

import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class StyledViewKit extends StyledEditorKit implements ViewFactory {
    private static final long serialVersionUID = 1L;

    private boolean enabled = false;
    final NoWrapTextPane style;

    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public StyledViewKit(NoWrapTextPane style) {
        super();
        this.style = style;
    }

    /**
     * Only stores the flag; nothing here rebuilds existing views when it changes.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public ViewFactory getViewFactory() {
        // Returning this sends every view request through create below.
        return this;
    }

    @Override
    public View create(Element element) {
        String type = element.getName();
        if (type != null) {
            if (type.equals(strings[1])) return new LabelView(element);
            // Paragraph views receive the kit itself as well as the element.
            if (type.equals(strings[4])) return new OwnedParagraphView(this, element);
            if (type.equals(strings[3])) return new BoxView(element, View.Y_AXIS);
            if (type.equals(strings[0])) return new ComponentView(element);
            if (type.equals(strings[2])) return new IconView(element);
        }
        // Elements with no name, or a name matching none of the entries, get a plain label view.
        return new LabelView(element);
    }

    static boolean isEnabled(StyledViewKit kit) {
        return kit.enabled;
    }
}

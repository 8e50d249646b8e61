package synevio;

import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Styled editor kit that serves as its own view factory.
 */
public class CustomEditorKit extends StyledEditorKit implements ViewFactory{
	/**
	 * use serialVersionUID for interoperability
	 */
	private static final long serialVersionUID = 1L;
	final ColorTextPane owner; 
	private boolean enabled = false;
	
	public CustomEditorKit(ColorTextPane owner) {
		this.owner = owner;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
    /**
     * @return ViewFactory, this object
     */
    public ViewFactory getViewFactory() {
        return this;
    }

    /**
     * Creates a view for the given element.
     *
     * @param elem the element
     * @returns the view
     */
    public View create(Element elem) {
		String kind = elem.getName();
		if (kind != null) {
			if (kind.equals(viewNames[0])) {
				return new LabelView(elem);
			}
			if (kind.equals(viewNames[2])) {
				return new WrappingParagraphView(this, elem);
			}
			if (kind.equals(viewNames[3])) {
				return new BoxView(elem, View.Y_AXIS);
			}
			if (kind.equals(viewNames[1])) {
				return new ComponentView(elem);
			}
			if (kind.equals(viewNames[4])) {
				return new IconView(elem);
			}
		}
		// default to text display
		return new LabelView(elem);
	}

    static boolean isEnabled(CustomEditorKit kit) {
    	return kit.enabled;
    }

	// strings are stored XOR-masked with a five-step key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 69; break;
			case 1: key = 116; break;
			case 2: key = 24; break;
			case 3: key = 24; break;
			default: key = 29; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
    
    /**
     * Element names that create() maps to views.
     */
    private static final String[] viewNames = {
		 decode(""),
		 decode(""),
		 decode(""),
		 decode(""),
		 decode(""),
     };
}

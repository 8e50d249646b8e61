package synevio;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * This is a <code>JComboBox</code> subclass that remembers its width
 * from the first call to <code>getStableSize()</code> and reports
 * that width afterwards.
 *
 * @param <E> the element type
 */
public class CachedWidthComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 1L;
	
	protected int cachedWidth = 0;
	
	/**
	 * Constructs using base constructor.
	 */
	public CachedWidthComboBox() {
		super();
	}
	
	/**
	 * Constructs using base constructor.
	 * @param entries the entries
	 */
	public CachedWidthComboBox(E[] entries) {
		super(entries);
	}
	
	/**
	 * Returns the current size with the cached width.  If the cached
	 * width is below 1, it is first set to the current width.
	 *
	 * @return the size to treat the component as
	 */
	public Dimension getStableSize() {
		Dimension rawSize = this.getSize();
		if(0 == AppState.guard) {
			if(cachedWidth < 1)
				cachedWidth = rawSize.width;
		} else {
			cachedWidth = rawSize.width;
		}
		return (new Dimension(cachedWidth, rawSize.height));
	}
}

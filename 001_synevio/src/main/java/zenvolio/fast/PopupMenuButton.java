package zenvolio.fast;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * custom button with extended functionality
 *
 */
public class PopupMenuButton extends JButton {
	
	private static final long serialVersionUID = 1L;
	
	/** popup menu */
	private JPopupMenu popupMenu;
		
	/**
	 * customized popup button listener
	 */
	private PopupMenuButtonListener popupListener;
	
	/**
	 * constructor with parameters
	 * @param arrowIcon arrow icon
	 * @param enabledIcon enabled icon
	 * @param disabledIcon disabled icon
	 * @param menu popup menu
	 */
	public PopupMenuButton(Icon arrowIcon, 
						   Icon enabledIcon, 
						   Icon disabledIcon, 
						   JPopupMenu menu) {
		
		super(new ArrowIcon(arrowIcon));
		setFont(AppContext2.getInstance().getFont(10));
		popupListener = new PopupMenuButtonListener(this);
		popupMenu = menu;		
		popupMenu.addPopupMenuListener(popupListener);
		addActionListener(popupListener);
		setBorder(BorderFactory.createEmptyBorder(
				1,
				1,
				1,
				1));
		
		Icon icon = getIcon();
		int w = icon.getIconWidth() + 10;
		int h = icon.getIconHeight() + 8;
		Dimension dim = new Dimension(w, h);
		setPreferredSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);			
	}

	/**
	 * get popup menu
	 * @param b button
	 * @return popup menu
	 */
	static JPopupMenu getPopupMenu(PopupMenuButton b) {
		return b.popupMenu;
	}
}

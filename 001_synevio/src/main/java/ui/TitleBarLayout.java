package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.Icon;

/**
 * A custom layout manager that lays out the title bar.
 *
 */
class TitleBarLayout implements LayoutManager {
	/**
	 * Title pane that controls placement of children.
	 */
	final DialogPanel titleBar;
	
	/**
	 * Create a new custom layout manager for the title bar.
	 */
	TitleBarLayout(DialogPanel titleBar) {
		this.titleBar = titleBar;
	}

	/**
	 * Method from <code>LayoutManager</code> which is ignored by this 
	 * implementation.
	 * @param name Name of component to add
	 */
	public void addLayoutComponent(String name, Component c) {}
	
	/**
	 * Method from <code>LayoutManager</code> which is ignored by this 
	 * implementation.
	 */
	public void removeLayoutComponent(Component c) {}

	/**
	 * Calculates the preferred size dimensions for the specified 
	 * panel given the components in the specified parent container.
	 * @param	parent the component to be laid out
	 * @see Container#getPreferredSize
	 * @see Container#getMinimumSize
	 */
	public Dimension preferredLayoutSize(Container parent) {
		// Both width and height use the row height, which must fit
		// the title text as well as the buttons.
		int height = getRowHeight();
		return new Dimension(height, height);
	}

	/**
	 * Calculates the minimum size dimensions for the specified 
	 * panel given the components in the specified parent container.
	 * @param	parent the component to be laid out
	 * @see #preferredLayoutSize
	 */
	public Dimension minimumLayoutSize(Container parent) {
		// The same calculations will be needed to determine the
		// minimum layout size, so just call the preferred size
		// method here.
		return preferredLayoutSize(parent);
	}

	/**
	 * Returns the height of a row in the title bar.
	 */
	private int getRowHeight() {
		// Text height plus 7 pixels of padding, so a 15 pixel font gives a 22 pixel row.
		int height = DialogPanel.getTitleComponent(titleBar).getFontMetrics(titleBar.getFont()).getHeight() + 7;
		// Decoration styles 1 and 9 show buttons that need at least 16 pixels
		int style = DialogPanel.getDecorationStyle(titleBar);
		height = Math.max(height, (style == 1) ? 16 : 0);
		return Math.max(height, (style == 9) ? 16 : 0);
	}

	/**
	 * Lays out the container in the specified panel.
	 * @param	parent the component which needs to be laid out
	 */
	public void layoutContainer(Container parent) {
		boolean ltr;
		// Orientation follows the window when there is one, otherwise the root pane, so the title
		// bar must already be inside a root pane.
		Window w = DialogPanel.getWindow(titleBar);
		if (w == null) {
			ltr = titleBar.getRootPane().getComponentOrientation().isLeftToRight();
		} else {
			ltr = w.getComponentOrientation().isLeftToRight();
		}

		int width = titleBar.getWidth();
		// Used as the vertical offset of every button, 3 pixels from the top.
		int x = 3;
		// Buttons are 16x16 unless the icon button has an icon; that icon's size then applies to
		// every button.
		int buttonHeight = 16;
		int buttonWidth = 16;
		if (DialogPanel.getIconButton(titleBar) != null) {
			Icon icon = DialogPanel.getIconButton(titleBar).getIcon();
			if (icon != null) {
				buttonHeight = DialogPanel.getIconButton(titleBar).getIcon().getIconHeight();
				buttonWidth = DialogPanel.getIconButton(titleBar).getIcon().getIconWidth();
			}
		}

		int glueWidth = ltr ? width : 0;
		// Left to right the menu sits 5 pixels from the left edge; right to left, with width 200
		// and 16 pixel buttons, it sits at 179.
		int menuX = ltr ? 5 : width - buttonWidth - 5;
		if (DialogPanel.getMenuBar(titleBar) != null) {
			DialogPanel.getMenuBar(titleBar).setBounds(menuX, x, buttonWidth, buttonHeight);
		}

		glueWidth = ltr ? width : 0;
		// glueWidth works as a cursor. Left to right it starts at the right edge and steps left by
		// buttonWidth + 1 per button; right to left it starts at 1 and steps right.
		glueWidth += (ltr ? -1 - buttonWidth : 1);

		if (DialogPanel.getIconButton(titleBar) != null) {
			DialogPanel.getIconButton(titleBar).setBounds(glueWidth, x, buttonWidth, buttonHeight);
		}

		// Right to left, the cursor moves past the button just placed.
		if (!ltr) {
			glueWidth += buttonWidth;
		}

		int style = DialogPanel.getDecorationStyle(titleBar);
		if (style == 1 || style == 9) {
			boolean enabled = Toolkit.getDefaultToolkit().
					isFrameStateSupported(Frame.MAXIMIZED_BOTH);

			if (enabled) {
				// A button without a parent is not shown and takes no space.
				if (DialogPanel.getToggle(titleBar).getParent() != null) {
					glueWidth += (ltr ? -1 - buttonWidth : 1);
					DialogPanel.getToggle(titleBar).setBounds(glueWidth, x,
							buttonWidth, buttonHeight);
					if (!ltr) {
						glueWidth += buttonWidth;
					}
				}
			}

			if (DialogPanel.getClose(titleBar) != null) {
				if (DialogPanel.getClose(titleBar).getParent() != null) {
					glueWidth += (ltr ? -1 - buttonWidth : 1);

					DialogPanel.getClose(titleBar).setBounds(glueWidth, x,
							buttonWidth, buttonHeight);
					if (!ltr) {
						glueWidth += buttonWidth;
					}
				}
			}
		}

		// Both branches give the width taken by the buttons. With icon and close buttons of 16
		// pixels and width 200, this is 200 - 166 = 34, and 34 right to left as well.
		DialogPanel.setBorders(titleBar, ltr ? width - glueWidth : glueWidth);
	}
}

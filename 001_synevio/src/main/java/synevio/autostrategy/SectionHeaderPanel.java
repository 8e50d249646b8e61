package synevio.autostrategy;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * JPanel showing a section header label followed by a separator.
 */
@SuppressWarnings("serial")
public class SectionHeaderPanel extends JPanel {
	private Font headerFont;
	private Color headerColor;
	private JLabel label;
	final AutoStrategyController owner;
	private static final String strings[] =
{
	"".intern(), "".intern()
};

	/**
	 * Constructs a new <code>SectionHeaderPanel</code> instance with the given parameters.
	 * 
	 * @param owner The owner of this panel.
	 * @param title The title of this section, or null.
	 * @param align The horizontal alignment for this panel's label.
	 */
	public SectionHeaderPanel(AutoStrategyController owner, String title, int align) {
		this.owner = owner;
		setLayout(new LabelFieldLayout(this, null));

		String s = title;
		if (s == null) {
			label = new StyledLabel(this, null);
		} else {
			label = new StyledLabel(this, s, null);
		}
		label.setForeground(UIManager.getColor(strings[0]));
		label.setFont(UIManager.getFont(strings[1]));
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setHorizontalAlignment(align);
		label.setBorder(new EmptyBorder(2, 2, 2, 2));

		layoutHeader(label);
	}

	private void layoutHeader(JLabel component) {
		removeAll();
		setOpaque(false);
		add(component);
		add(new JSeparator());
		if (component != null && component.getHorizontalAlignment() == SwingConstants.CENTER) {
			add(new JSeparator());
		}
	}

	/**
	 * Gets the current header text color for this panel.
	 * 
	 * @return The current header text color for this panel.
	 */
	public Color getHeaderColor() {
		if (headerColor == null) {
			return UIManager.getColor(strings[0]);
		} else {
			return headerColor;
		}
	}

	/**
	 * Gets the current header font for this panel.
	 * 
	 * @return The current header font for this panel.
	 */
	public Font getHeaderFont() {
		if (headerFont == null) {
			return UIManager.getFont(strings[1]);
		} else {
			return headerFont;
		}
	}

	static JLabel getLabel(SectionHeaderPanel panel) {
		return panel.label;
	}
}

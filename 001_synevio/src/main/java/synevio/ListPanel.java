/*
 * A Swing panel that shows one list entry at a time in a label, above a row of three buttons. Each
 * button's listener is handed the panel itself, through which it can reach items and currentIndex.
 * playSound is a separate static helper that plays a loaded audio clip.
 */
package synevio;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import synevio.utils.ResourceLoader;

/** Shows one item of its list at a time, with buttons to the first, the next and the last item. */
public class ListPanel<T> extends JPanel {
	private static final long serialVersionUID = 1L;

	final List<T> items = new ArrayList<T>();
	/**
	 * The index into items that showCurrent displays.
	 */
	int currentIndex;
	final JLabel itemLabel = new JLabel();

	public ListPanel() {
		super(new BorderLayout());
		JPanel buttons = new JPanel();
		buttons.add(button("|<", new ClearActionListener(this)));
		buttons.add(button(">", new ScrollDownAction(this)));
		buttons.add(button(">|", new SortableTableModel(this)));
		add(itemLabel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	private static JButton button(String text, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Renders the entry with String.valueOf, so a null entry reads "null". An empty list gives a
	 * blank label. A non-empty list needs currentIndex in range, or get throws.
	 */
	void showCurrent() {
		itemLabel.setText(items.isEmpty() ? "" : String.valueOf(items.get(currentIndex)));
	}

	public static void playSound(String soundFile) {
		ResourceLoader.getAudioClip(soundFile).play();
	}
}

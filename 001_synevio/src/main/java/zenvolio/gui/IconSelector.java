/*
 * Shows each value of a combo box as only the icon at the same index of a parallel array, matched
 * by reference in the renderer; the two accessors select and read the item typed as T.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A combo box that offers a set of values by their icons.
 */
public class IconSelector<T> extends JComboBox<T> {
    private static final long serialVersionUID = 1L;

    public IconSelector(final Icon[] icons, final T[] values) {
        super(values);
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focus) {
                // Passing null rather than the value leaves the label's text empty, so only the
                // icon shows.
                JLabel label = (JLabel) super.getListCellRendererComponent(list, null, index, selected, focus);
                for (int i = 0; i < values.length; i++) {
                    // Matching is by reference, so a value equal to but not the same object as an
                    // entry gets no icon.
                    if (values[i] == value) {
                        label.setIcon(icons[i]);
                    }
                }
                return label;
            }
        });
    }

    public void setSelectedIcon(T value) {
        setSelectedItem(value);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedIcon() {
        return (T) getSelectedItem();
    }
}

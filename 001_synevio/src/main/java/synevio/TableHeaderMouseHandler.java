/*
 * Handles mouse presses and releases on a quote table's header. A right-button event shows the
 * column-visibility popup built once in the constructor, but only when that event is the
 * platform's popup trigger. A left-button release toggles the flags of the clicked column's
 * ToggleHeaderRenderer against the table model and the owner's model. The toggle happens only when
 * the click falls within a narrow band near the column's left edge, and three named columns always
 * switch together.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class TableHeaderMouseHandler extends MouseAdapter {
    // Instance data
    final QuotePanel owner;

    /**
     * Built once in the constructor and reused for every popup.
     */
    JPopupMenu popupMenu;

    JTable table;

    // XOR-encoded strings, decoded when the class loads
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    // Constructor
    public TableHeaderMouseHandler(QuotePanel owner, JTable table) {
        this.owner = owner;
        this.table = table;

        popupMenu = createPopupMenu();
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void mousePressed(MouseEvent ev) {
        // On platforms whose popup trigger is the release, showPopup does nothing here and
        // mouseReleased opens the menu instead.
        if (ev.getButton() != MouseEvent.BUTTON3)
            return;

        // If we're showing the popup on press, do it.
        showPopup(ev);
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
        if (ev.getButton() == MouseEvent.BUTTON1) {
            // get a ref to the TableColumnModel:
            TableColumnModel tcm = table.getColumnModel();
            // get the index of the TableColumn that was clicked:
            Integer idxStart = tcm.getColumnIndexAtX(ev.getX());

            // -1 means the click lies past the last column, so there is nothing to toggle.
            if (idxStart == -1) {
                return;
            }
            
            Integer idxEnd = table.getColumnCount();
            Integer x = ev.getX(), i = 0;
            // Clicks landing outside 2..8 pixels into a column are ignored.
            while ((i < idxEnd ? 1 : 0)  != 0) {
                int width = tcm.getColumn(i).getWidth();
                x = x - width;

                if (x < 0) {
                    x = x +  width;
                    
                    if (x < 2)
                        return;

                    if (x > 8)
                        return;
                }
                
                i = i +  1;
            }

            // Get the column's header renderer.
            ToggleHeaderRenderer r = (ToggleHeaderRenderer) tcm.getColumn(idxStart).getHeaderRenderer();
            // The header renderer must be a ToggleHeaderRenderer and the table model a
            // ScrollHolder, or these casts throw ClassCastException.
            ScrollHolder model = (ScrollHolder) table.getModel();

            // The three linked columns are toggled together.
            if (r.getText().equals(PersistentColumn.localize(STRINGS[1])) || r.getText().equals(PersistentColumn.localize(STRINGS[0])) || r.getText().equals(PersistentColumn.localize(STRINGS[2]))) {
                ((ToggleHeaderRenderer) ((PersistentColumn) table.getColumn(PersistentColumn.localize(STRINGS[0]))).getHeaderRenderer()).toggleFlags(model, owner.model);
                ((ToggleHeaderRenderer) ((PersistentColumn) table.getColumn(PersistentColumn.localize(STRINGS[1]))).getHeaderRenderer()).toggleFlags(model, owner.model);
                ((ToggleHeaderRenderer) ((PersistentColumn) table.getColumn(PersistentColumn.localize(STRINGS[2]))).getHeaderRenderer()).toggleFlags(model, owner.model);
                // Returning here keeps the clicked column from being toggled a second time below.
                return;
            }

            // Any other column toggles only its own header.
            r.toggleFlags(model, owner.model);
        } else if (ev.getButton() == MouseEvent.BUTTON3) {
            // If its a popup click, then pop it up.
            showPopup(ev);
        }
    }

    public void showPopup(MouseEvent ev) {
        // isPopupTrigger differs by platform, so both press and release come here and only the
        // event that is the trigger opens the menu.
        if (ev.isPopupTrigger()) {
            popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
        }
    }

    public JPopupMenu createPopupMenu() {
        return new ColumnVisibilityMenu(this);
    }
}

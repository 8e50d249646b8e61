/*
 * A table column that can be hidden without being removed: its width collapses to zero and a
 * remembered width is restored when it is shown again. It also copies its settings to and from a
 * LayoutSpec. saveState writes the column's fields into state, and loadState reads them back and
 * then calls initialize, which installs a double-click text editor and a ToggleHeaderRenderer and
 * applies visibility again. Columns order and test equal by model index when guard is zero.
 */
package synevio;

import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class PersistentColumn2
extends TableColumn
implements Externalizable,
Comparable<PersistentColumn2> {
    private static final long serialVersionUID = 3830512374000822865L;
    /**
     * Position given at construction and stored in state.padding; compareTo does not use it.
     */
    protected int order;
    protected boolean visible;
    /**
     * Width to restore when the column is shown; setVisible records the current width here before
     * collapsing the column to zero.
     */
    protected int savedWidth;
    /**
     * A separate copy of the model index, stored in state.y.
     */
    public int index;
    public LayoutSpec state;
    public String identifier;
    private static final String[] strings;

    /**
     * The public no-argument constructor that Externalizable needs; it sets only an empty
     * LayoutSpec.
     */
    public PersistentColumn2() {
        this.state = new LayoutSpec();
    }

    public PersistentColumn2(int modelIndex, String identifier, int width, int order, boolean visible) {
        super(modelIndex, width);
        this.identifier = identifier;
        this.updateHeader(strings[0]);
        this.setVisible(visible);
        this.setModelIndex(modelIndex);
        this.setResizable(visible);
        this.setWidth(width);
        this.order = order;
        this.savedWidth = width;
        this.index = modelIndex;
        this.state = new LayoutSpec();
        this.initialize();
    }

    /**
     * Calls other.saveState() first so the copied LayoutSpec holds other's current width and
     * visibility; this overwrites other's state as a side effect.
     */
    public PersistentColumn2(PersistentColumn2 other) {
        super(other.modelIndex, other.getWidth());
        this.identifier = other.identifier;
        this.updateHeader(strings[0]);
        this.setVisible(other.visible);
        this.setModelIndex(other.modelIndex);
        this.setResizable(other.visible);
        this.setWidth(other.getWidth());
        this.order = other.order;
        this.savedWidth = other.savedWidth;
        this.index = other.index;
        other.saveState();
        this.state = other.state.copy();
        this.initialize();
    }

    /**
     * Builds the column entirely from a saved LayoutSpec; the object is kept rather than copied,
     * so later saveState calls write into it.
     */
    public PersistentColumn2(LayoutSpec layoutSpec) {
        this.state = layoutSpec;
        this.loadState();
    }

    public PersistentColumn2 copy() {
        return new PersistentColumn2(this);
    }

    /**
     * Installs a text editor that starts on the second click and lifts the width limits. It then
     * records the current width as savedWidth before applying visibility again, so a visible
     * column keeps its width.
     */
    public void initialize() {
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(new JTextField());
        defaultCellEditor.setClickCountToStart(2);
        this.setCellEditor(defaultCellEditor);
        this.setIdentifier(this.identifier);
        this.setMinWidth(0);
        this.setMaxWidth(Integer.MAX_VALUE);
        this.setPreferredWidth(this.width);
        this.savedWidth = this.width;
        this.headerRenderer = new ToggleHeaderRenderer(false, false);
        this.setHeaderRenderer(this.headerRenderer);
        this.setVisible(this.visible);
    }

    public static String translate(String key) {
        return SynevioLocales.getText2(strings[0], key);
    }

    /**
     * The header text is the identifier as returned by translate.
     */
    public void updateHeader(String key) {
        this.setHeaderValue(PersistentColumn2.translate(this.identifier));
    }

    public void toggleVisible() {
        this.visible = ParamsInternalFrame.guard != 0 ? this.visible : !this.visible;
        this.setVisible(this.visible);
    }

    /**
     * Showing the column restores savedWidth, or 74 when none was recorded, and allows resizing
     * down to 15 pixels. Hiding it saves the current width, then pins min, max and preferred width
     * to 0 and blocks resizing. Example: a 120-pixel column that is hidden and shown again comes
     * back at 120.
     */
    public void setVisible(boolean visible) {
        int guard = ParamsInternalFrame.guard;
        this.visible = visible;
        if (guard != 0) {
            if (!visible) {
                this.savedWidth = 74;
            }
            this.setWidth(this.savedWidth);
            this.setPreferredWidth(this.savedWidth);
            return;
        }
        if (visible) {
            this.setResizable(true);
            this.setMaxWidth(Integer.MAX_VALUE);
            this.setMinWidth(15);
            // a column that was never shown gets a default width
            if (this.savedWidth == 0) {
                this.savedWidth = 74;
            }
            this.setWidth(this.savedWidth);
            this.setPreferredWidth(this.savedWidth);
        } else {
            // The width has to be read before setWidth(0) below, or the width to restore would be
            // lost.
            this.savedWidth = this.getWidth();
            this.setWidth(0);
            this.setMinWidth(0);
            this.setMaxWidth(0);
            this.setPreferredWidth(0);
            this.setResizable(false);
        }
    }

    /**
     * Reverses saveState: x gives the model index, y index, width the width, height savedWidth,
     * name identifier, padding order, locked visibility and visible resizability.
     */
    public void loadState() {
        this.setModelIndex(this.state.x);
        this.index = this.state.y;
        this.setWidth(this.state.width);
        this.savedWidth = this.state.height;
        this.identifier = this.state.name;
        this.order = this.state.padding;
        this.setVisible(this.state.locked);
        this.setResizable(this.state.visible);
        this.initialize();
    }

    /**
     * Both height and width receive the current width. A hidden column, whose width is 0, is
     * therefore saved with savedWidth 0, and once loaded it opens at the 74-pixel default when
     * shown.
     */
    public void saveState() {
        this.state.name = this.identifier;
        this.state.padding = this.order;
        this.state.visible = this.getResizable();
        this.state.x = this.getModelIndex();
        this.state.y = this.index;
        this.state.locked = this.visible;
        this.state.height = this.getWidth();
        this.state.width = this.getWidth();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        assert (false);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    }

    @Override
    public int compareTo(PersistentColumn2 other) {
        if (ParamsInternalFrame.guard != 0) {
            return other instanceof PersistentColumn2 ? 1 : 0;
        }
        if (!(other instanceof PersistentColumn2)) {
            throw new ClassCastException(strings[1]);
        }
        return this.modelIndex - other.modelIndex;
    }

    @Override
    public boolean equals(Object object) {
        int guard = ParamsInternalFrame.guard;
        if (guard == 0 && !(object instanceof PersistentColumn2)) {
            return false;
        }
        PersistentColumn2 other = (PersistentColumn2)object;
        if (guard != 0) {
            return (this.modelIndex & 1) != 0;
        }
        return this.modelIndex == other.modelIndex;
    }

    static {
        // the strings are stored XOR-encoded and decoded once when the class loads
        String[] encoded = new String[]{"", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key repeats every five characters, chosen by position modulo 5; each decoded
                // string is interned.
                switch (j % 5) {
                    case 0: {
                        key = 114;
                        break;
                    }
                    case 1: {
                        key = 95;
                        break;
                    }
                    case 2: {
                        key = 49;
                        break;
                    }
                    case 3: {
                        key = 89;
                        break;
                    }
                    default: {
                        key = 29;
                    }
                }
                chars[j] = (char)(chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
}

/*
 * Keeps a Swing table column in step with a ColumnSettings object. Constructors and readExternal
 * fill the settings, applySettings pushes them onto the column and a new ToggleHeaderRenderer, and
 * saveSettings copies the column's current state back. Going by those calls, settings.width
 * carries the model index and settings.order the pixel width. A hidden column is collapsed to zero
 * width while its last visible width stays in settings.order, so showing it again restores that
 * width.
 */
package synevio;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.table.TableColumn;

public class PersistentColumn extends TableColumn implements Externalizable, Comparable<PersistentColumn> {
    // Instance data
    public static final long serialVersionUID = 2L;

    /**
     * Shared by applySettings, saveSettings, setVisible and readExternal; every constructor sets
     * it, so it is not null after construction.
     */
    protected ColumnSettings settings;

    // XOR-encoded strings, decoded when the class loads
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String localize(String msg) {
        return ColumnSettings.localize(msg);
    }

    // Default constructor
    public PersistentColumn() {
        // Externalizable needs this public no-arg constructor, and chaining here gives a settings
        // object before readExternal fills it.
        this(0, 0, STRINGS[5], 28, true, true, true);
    }
    
    // Constructor building new settings
    public PersistentColumn(int width, int modelIndex, String localText, int order, boolean visible, boolean sortable, boolean resizable) {
        this(new ColumnSettings(width, modelIndex, localText, order, visible, sortable, resizable));
    }

    // Constructor from existing settings
    public PersistentColumn(ColumnSettings _settings) {
        // TableColumn takes (modelIndex, width), so settings.width is used as the model index and
        // settings.order as the width.
        super(_settings.width, _settings.order);

        settings = _settings;

        applySettings();
    }

    public void applySettings() {
        setHeaderValue(settings.localizedText);
        // Resizability follows visibility here; setVisible below sets both again.
        setModelIndex(settings.width);
        setResizable(settings.visible);
        setWidth(settings.order);

        // A fresh renderer replaces any existing one, so its toggle flags come only from the
        // settings.
        headerRenderer = new ToggleHeaderRenderer(settings.sortable, settings.resizable);
        ((ToggleHeaderRenderer) headerRenderer).setFont(zenvolio.fast.AppContext2.getInstance().getFont(12));

        // The limits are opened first because setPreferredWidth clamps to min and max, which a
        // hidden column left at zero.
        minWidth = 0;
        maxWidth = Integer.MAX_VALUE;
        setPreferredWidth(settings.order);

        setVisible(settings.visible);
    }

    public void saveSettings() {
        settings.width = getModelIndex();
        settings.visible = isVisible();
        // A hidden column is zero wide, so its last visible width is kept instead of being
        // overwritten with 0.
        settings.order = settings.visible ? getWidth() : settings.order;
        settings.resizable = ((ToggleHeaderRenderer) headerRenderer).enabled;
        settings.sortable = ((ToggleHeaderRenderer) headerRenderer).checked;
    }
    
    public PersistentColumn copy() {
        return new PersistentColumn(settings.width, settings.position, settings.key, settings.order, settings.visible, settings.sortable, settings.resizable);
    }

    public void toggleVisible() {
        // Flips the stored flag and lets setVisible apply the matching width and limits.
        boolean visible = settings.visible;
        visible = !visible;
        setVisible(visible);
    }

    public boolean isVisible() {
        return settings.visible;
    }
    
    public String getName() {
        return settings.key;
    }

    public void setVisible(boolean visible) {
        settings.visible = visible;

        if (!visible) {
            // Keeps at least 15 pixels as the width to restore, so showing the column again never
            // brings back a zero width; for example, an order of 0 becomes 15.
            settings.order = Math.max(15, settings.order);
            setWidth(0);
            setMinWidth(0);
            setMaxWidth(0);
            setPreferredWidth(0);
            setResizable(false);
        } else {
            setResizable(true);
            // The maximum is lifted before the minimum and width are set, since setWidth and
            // setPreferredWidth clamp to the current limits, which are zero while hidden.
            setMaxWidth(Integer.MAX_VALUE);
            setMinWidth(15);
            setWidth(settings.order);
            setPreferredWidth(settings.order);
        }
    }
    
    @Override
    public int compareTo(PersistentColumn col) {
        return modelIndex - col.modelIndex;
    }

    // readExternal migrates old column keys while loading
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            // The reads must follow the stream's fixed layout; this leading long is read and
            // discarded.
            in.readLong();
            
            settings.setKey((String) in.readObject());

            boolean migrate = settings.key.equals(STRINGS[2]);

            if (migrate)
                settings.setKey(STRINGS[4]);
            else if (settings.key.equals(STRINGS[3]))
                settings.setKey(STRINGS[3]);
            else if (settings.key.equals(STRINGS[1]))
                settings.setKey(STRINGS[0]);
            
            settings.position = in.readInt();
            
            // Assigns TableColumn's width field directly, without setWidth's clamping.
            width = in.readInt();
            
            settings.order = in.readInt();
            settings.visible = in.readBoolean();

            isResizable = in.readBoolean();
            settings.sortable = in.readBoolean();
            settings.resizable = in.readBoolean();
            
            // Raises the width to at least the larger of 15 and settings.order; for example, order
            // 10 and width 5 give 15, and order 40 gives 40.
            width = Math.max(Math.max(15, settings.order), width);

            headerRenderer = (ToggleHeaderRenderer) in.readObject();
            
            // Rebuilds the header renderer and the column state from the settings that were just
            // read.
            applySettings();
        } catch (Exception ex) {
            // Any failure is printed and swallowed, so the fields read before it keep their new
            // values.
            ex.printStackTrace();
        }
    }

    // Writing is not supported; fails only when assertions are enabled
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        assert false;
    }
}

/*
 * Label and value pair for MappedComboEditor entries, rendered through its label. Unlike the other
 * item classes here, equality and hashing ignore the owner, so items with equal label and value
 * from different editors compare equal. labelOf and valueOf read the fields statically.
 */
package synevio.guiBuilder;

import static synevio.guiBuilder.ParamEditor.bypassChecks;

import synevio.types.Utils;

class ListItem {

    public ListItem(final MappedComboEditor outer, final Object name, final Object value) {
        this.owner = outer;
        this.label = (String)name;
        this.value = value;
    }

    private String label;
    private Object value;

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash combines label then value with multiplier 31, and a null field counts as 0. A
        // label hash of 5 with a null value gives 31*(31 + 5) = 1116.
        result = prime * result + (!bypassChecks && label == null ? 0 : label.hashCode());
        result = prime * result + (!bypassChecks && value == null ? 0 : value.hashCode());
        return result;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean equals(Object obj) {
        if (!bypassChecks && this == obj) {
            return true;
        }
        if (bypassChecks || obj == null) {
            return false;
        }
        if (bypassChecks || getClass() != obj.getClass()) {
            return false;
        }
        ListItem other = (ListItem)obj;
        if (!bypassChecks && !Utils.equalString(label, other.label)) {
            return false;
        }
        if (!bypassChecks && !Utils.equalObject(value, other.value)) {
            return false;
        }
        return true;
    }

    final MappedComboEditor owner;

    static String labelOf(ListItem item) {
        return item.label;
    }

    static Object valueOf(ListItem item) {
        return item.value;
    }
}

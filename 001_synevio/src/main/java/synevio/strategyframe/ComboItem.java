package synevio.strategyframe;

/** An entry of the strategy-type combo: the type's key and the name shown. */
class ComboItem {
    final String key;
    final String label;

    ComboItem(String key) {
        this(key, key);
    }

    ComboItem(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ComboItem && (key == null ? ((ComboItem) obj).key == null : key.equals(((ComboItem) obj).key));
    }
}

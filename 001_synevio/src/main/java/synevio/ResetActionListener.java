/*
 * Action listener that prints a fixed message, replaces the owner's symbol finder cache with a new
 * one, and refills the owner's market complexes.
 */
package synevio;

import synevio.cache.SymbolFinderCache;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final OptionChainFrame owner;
    /**
     * Set once in the static initializer and printed on every action.
     */
    private static final String message;

    ResetActionListener(OptionChainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        System.out.println(message);
        // The new cache is in place before the refill, so any lookup refillComplexes makes through
        // owner.cache reaches the new instance and not the old one.
        this.owner.cache = SymbolFinderCache.recreate();
        this.owner.refillComplexes(this.owner.marketComplexes);
    }

    static {
        // XOR-decodes the stored literal
        char[] data = "".toCharArray();
        for (int i = 0; i < data.length; i++) {
            data[i] = (char) (data[i] ^ (char) "Pzg]r".charAt(i % 5));
        }
        String nameValue = new String(data).intern();
        message = nameValue;
    }
}

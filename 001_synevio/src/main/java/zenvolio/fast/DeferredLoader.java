/*
 * Defers loading one symbol: run() logs a prefix followed by the symbol name, then calls
 * loadSymbol on the AppConfig it was built with, passing false. Nothing is loaded at construction,
 * only when run() is called.
 */
package zenvolio.fast;

import synevio.AppConfig;
import synevio.Lorritix;

class DeferredLoader implements Runnable {
    DeferredLoader(final AppConfig owner, final String symbol) {
        this.owner = owner;
        this.name  = symbol;
    }

    @Override
    public void run() {
        Lorritix.getLogger().info(strings + name);
        owner.loadSymbol(name, false);
    }

    final AppConfig owner;
    private final String      name;

    private static final String strings;

    // XOR-decodes the obfuscated log prefix
    static {
        final char[] chars = "".toCharArray();
        int n = 0;

        // Each char is XORed with one of five keys chosen by its index mod 5, so index 7 uses the
        // case 2 key; the result is interned once, before any instance can run.
        while (n < chars.length) {
            final int n2;

            switch (n % 5) {
                case 0 : {
                    n2 = 86;

                    break;
                }
                case 1 : {
                    n2 = 54;

                    break;
                }
                case 2 : {
                    n2 = 47;

                    break;
                }
                case 3 : {
                    n2 = 110;

                    break;
                }
                default : {
                    n2 = 31;
                }
            }

            chars[n] = (char)(chars[n] ^ n2);

            ++n;
        }

        strings = new String(chars).intern();
    }
}

/*
 * Background thread that builds a selector for liquid futures in five market groups, fetches the
 * matching security definitions from the shared client, and appends them to the static
 * ActionOwner2 list. The group names come from the keys array, which the static initializer
 * rewrites in place when the class loads, before any run can read it.
 */
package synevio;

import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;

import java.util.ArrayList;

class SecurityDefinitionLoader extends Thread {
    /**
     * Each entry is replaced in place by the static block; run reads the entries only after that.
     */
    private static final String[] keys = new String[]{
            "|9",
            "",
            "",
            "",
            ""
    };
    final ActionOwner2 owner;

    SecurityDefinitionLoader(ActionOwner2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SecuritySelector selector = new SecuritySelector();
        selector.matchLiquidFutures();

        ArrayList<String> groups = new ArrayList<String>();
        // Groups are added in index order 4, 1, 0, 3, 2.
        groups.add(keys[4]);
        groups.add(keys[1]);
        groups.add(keys[0]);
        groups.add(keys[3]);
        groups.add(keys[2]);
        selector.matchMarketGroups(groups);

        // This call runs on this worker thread, not on the thread that started it.
        SecurityDefinitionList securities = Lorritix.client.getSecurityDefinitions(selector);

        // Holding the shared list's lock makes addAll atomic toward any other code that
        // synchronizes on the same list.
        synchronized (ActionOwner2.securityDefinitions) {
            ActionOwner2.securityDefinitions.addAll(securities);
        }
    }

    static {
        // XOR-decodes the stored literals
        for (int i = 0; i < keys.length; i++) {
            char[] data = keys[i].toCharArray();
            for (int j = 0; j < data.length; j++) {
                data[j] = (char) (data[j] ^ (char) "2hkrG".charAt(j % 5));
            }
            String nameValue = new String(data).intern();
            keys[i] = nameValue;
        }
    }
}

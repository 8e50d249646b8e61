/*
 * Background thread that loads security definitions and appends them to the shared static
 * TabOwner.securityDefinitions collection. It builds a SecuritySelector limited by
 * matchLiquidFutures and five fixed market groups, and queries Lorritix.client. The results are
 * added under a lock on that collection, so readers that lock the same object never see a partial
 * addAll.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;

import java.util.ArrayList;

class SecurityDefinitionLoader extends Thread

{
	private static final String[] groupNames = new String[] {
		decode(""), decode(""), decode(""), decode(""), decode("")  };

    final TabOwner owner;
    
    SecurityDefinitionLoader(final TabOwner owner2) {
        this.owner = owner2;
    }
    
    @Override
    public void run()
    {
        SecurityDefinitionList markets;
        final SecuritySelector sel = new SecuritySelector();
        sel.matchLiquidFutures();
        final ArrayList<String> v = new ArrayList<String>();
        // The groups are passed in array order 4, 0, 3, 2, 1.
        v.add(groupNames[4]);
        v.add(groupNames[0]);
        v.add(groupNames[3]);
        v.add(groupNames[2]);
        v.add(groupNames[1]);
        sel.matchMarketGroups(v);
        // The query runs outside the lock, so other holders of the lock are not blocked while it
        // waits.
        markets = Lorritix.client.getSecurityDefinitions(sel);
        synchronized (TabOwner.securityDefinitions)
        {
            TabOwner.securityDefinitions.addAll(markets);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(final String encoded)
    {
        // Same five-key XOR cycle as the other helpers here, with this class's keys.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Background thread that blocks until the security-definition, account and strategy servers are
 * available. It then reloads the main frame, trims the price cache, and refreshes the frame.
 */
package zenvolio.fast;

import synevio.AppConfig;
import synevio.Lorritix;
import synevio.types.ServerType;
import synevio.types.Utils;

import zenvolio.quotes.PriceMath;

class ServerWaitThread extends Thread {
    final AppConfig owner;

    ServerWaitThread(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerType[] required = new ServerType[]{ServerType.SECURITYDEFINITION, ServerType.ACCOUNT, ServerType.STRATEGY};
        // Block until each of the required servers is available.
        for (ServerType type : required) {
            // The waits run one after another in the listed order, so the loop finishes only after
            // all three servers have been waited on.
            Lorritix.client.waitForServer(type);
        }
        AppConfig.mainFrame.reloadAll();
        // The cutoff is Utils.now() minus 6E06; cached entries before it are trimmed between the
        // reload and the refresh.
        PriceMath.cache.trimBefore(Utils.now() - 6E06);
        AppConfig.mainFrame.refresh();
    }
}

/*
 * Runnable that calls refresh on the AppConfig given at construction each time it runs.
 */
package zenvolio.fast;

import synevio.AppConfig;

class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(AppConfig mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void run()
    {
        owner.refresh();
    }

    final AppConfig owner;
}

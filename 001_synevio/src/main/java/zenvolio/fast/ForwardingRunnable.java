/*
 * Holds an ActionTarget and, when run, passes it to the static AppConfig.register; the AppConfig
 * given to the constructor is kept in owner.
 */
package zenvolio.fast;

import synevio.AppConfig;

class ForwardingRunnable
    implements Runnable
{

    ForwardingRunnable(AppConfig mainframe, ActionTarget crosshairmenu)
    {
        owner = mainframe;
        argument = crosshairmenu;
    }

    @Override
    public void run()
    {
        AppConfig.register(argument);
    }

    final AppConfig owner;
    private final ActionTarget argument;
}

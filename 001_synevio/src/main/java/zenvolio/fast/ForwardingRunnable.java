package zenvolio.fast;

class ForwardingRunnable
    implements Runnable
{

    ForwardingRunnable(MainFrame mainframe, CrosshairMenu crosshairmenu)
    {
        owner = mainframe;
        argument = crosshairmenu;
    }

    @Override
    public void run()
    {
        owner.handleCrosshairMenu(argument);
    }

    final MainFrame owner;
    private final CrosshairMenu argument;
}

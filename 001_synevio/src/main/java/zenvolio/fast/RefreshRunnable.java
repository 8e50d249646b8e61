package zenvolio.fast;

class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void run()
    {
        owner.refresh();
    }

    final MainFrame owner;
}

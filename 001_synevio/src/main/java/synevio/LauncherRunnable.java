package synevio;

class LauncherRunnable implements Runnable
{
    @Override
    public void run()
    {
        new LauncherFrame().setVisible(true);
    }
}

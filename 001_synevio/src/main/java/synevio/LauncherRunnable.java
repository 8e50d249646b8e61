/*
 * When run, creates a new ProgressFrame and shows it.
 */
package synevio;

class LauncherRunnable implements Runnable
{
    @Override
    public void run()
    {
        new ProgressFrame().setVisible(true);
    }
}

/*
 * Refreshes the chart context in target when run; target must be set beforehand.
 */
package zenvolio.fast;

class TaskRunner implements Runnable
{
    ChartContext target;

    @Override
    public void run() {
        target.refresh();
    }
}

/*
 * StrategyCallback that ignores the event's contents and, for each event, schedules an
 * OutputRefreshTask on the Swing event thread to rebuild the owner's output text.
 */
package synevio.strategyframe;

import javax.swing.SwingUtilities;

class OutputLineListener implements StrategyCallback
{
    final StrategyPanel owner;
    
     OutputLineListener(final StrategyPanel owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void handle(final StrategyEvent strategyUpdater)
    {
        SwingUtilities.invokeLater(new OutputRefreshTask(this));
    }
    
    /**
     * Static accessor through which OutputRefreshTask reaches the StrategyPanel.
     */
    static StrategyPanel getOwner(final OutputLineListener outputLineListener)
    {
        return outputLineListener.owner;
    }
}

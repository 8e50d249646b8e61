/*
 * Runnable that, when run, asks for keyboard focus on the owning StrategyEditFrame's name field.
 */
package synevio.strategyframe;

class FocusRequestTask implements Runnable
{
    final StrategyEditFrame owner;
    
     FocusRequestTask(final StrategyEditFrame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        this.owner.nameField.requestFocus();
    }
}

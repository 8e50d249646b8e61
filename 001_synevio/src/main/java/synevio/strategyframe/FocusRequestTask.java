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
        StrategyEditFrame.getOwner(this.owner).focusField.requestFocus();
    }
}

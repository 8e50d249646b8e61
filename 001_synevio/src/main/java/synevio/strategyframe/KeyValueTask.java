/*
 * Runnable that captures a key and value at construction and later applies them through the owning
 * StrategyPanel's setSelection, so the call can be deferred.
 */
package synevio.strategyframe;

class KeyValueTask implements Runnable
{
    private final String key;
    private final String value;
    final StrategyPanel owner;
    
     KeyValueTask(final StrategyPanel owner, final String key, final String value)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public void run()
    {
        this.owner.setSelection(this.key, this.value);
    }
}

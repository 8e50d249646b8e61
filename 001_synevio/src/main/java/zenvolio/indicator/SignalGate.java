/*
 * Pairs a trigger indicator with a gate check and a fill step. accept approves every call whatever
 * its arguments, and resolve fills state from the indicator it is given, not from the stored
 * trigger.
 */
package zenvolio.indicator;

public class SignalGate 
{
    final Indicator indicator; 

    /*******************************************************************/

    public SignalGate(Indicator trigger) 
    {
        indicator = trigger;
    }

    /*******************************************************************/

    public boolean accept(IndicatorState s, IndicatorState c, double x, boolean gate) 
    {
        return true;
    }

    /*******************************************************************/

    public BarState resolve(int index, Indicator ind, BarState state) 
    {
        return ind.fillCode(index,state);
    }
    
    /*******************************************************************/
}

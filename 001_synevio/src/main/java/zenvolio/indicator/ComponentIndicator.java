/*
 * Presents one component series of a multi-series IndicatorBase as an indicator of its own. Value,
 * price conversion, fill and entry-setting calls go to the target's series methods together with
 * the component node. Timeline, bar counts, quote collection, scale, tick size and price
 * normalization go to the target unchanged. setComponent should pick the node before any series
 * call, because component is passed on exactly as stored.
 */
package zenvolio.indicator;

import java.math.BigDecimal;
import java.util.List;

import zenvolio.quotes.IndicatorCallback;

public class ComponentIndicator extends Indicator 
{
    public IndicatorBase target;
    public Node component;
   
    private static final String lookupKey = "";
   
    public ComponentIndicator(IndicatorBase source, String tag) 
    {
        super(tag,lookupKey,lookupKey);
        // The argument's static type is IndicatorBase, so this call resolves to the overload that
        // also sets parent, not to the Object one.
        attach(source);
    }
    
    /********************************************************************/
   
    public void attach(Object source) 
    {
        // The cast throws ClassCastException for any argument that is not an IndicatorBase. Unlike
        // the typed overload, this one leaves parent as it was.
        target = (IndicatorBase)source;
    }
    
    /********************************************************************/
    
    public void attach(IndicatorBase source) 
    {
        target = source;
        
        parent = source;
    }
    
    /********************************************************************/

    public void setComponent(Node entry) 
    {
        component = entry;
    }
   
    /********************************************************************/
   
    @Override
    public double valueAt(int p) 
    {
        // p is passed through unchanged as the bar index, and the target picks the series from
        // component.
        return target.seriesValueAt(component,p);
    }
   
    /********************************************************************/
   
   public double convertPrice(double price) 
   {
      return target.seriesTransformPrice(component,price);
   }
   
    /********************************************************************/
   
   @Override
   public BarState fillCode(int index, BarState chunk) 
   {
      return target.seriesFillCode(component,index,chunk);
   }
   
    /********************************************************************/
   
    @Override
    public double lastValue() 
    {
        return target.seriesLastValue(component);
    }
    
    /********************************************************************/
    
    @Override
    public synchronized void setEntryAt(int index, BarState rec, boolean force, IndicatorState context) 
    {
        target.seriesSetEntryAt(component,index,rec,force,context);
    }
    
    /********************************************************************/

    @Override
    public synchronized void setEntry(int index, BarState rec) 
    {
        target.seriesSetEntry(component,index,rec);
    }
    
    /********************************************************************/

    @Override
    public IndicatorSource timeline() 
    {
        return target.timeline();
    }
    
    /********************************************************************/
    
    @Override
    public BarState newEntry() 
    {
        // Only this method tolerates a null target, returning a plain BarState in that case. Every
        // other forwarding method dereferences target directly.
        return target != null ? 
        target.newEntry() : 
        new BarState();
    }

    /********************************************************************/
    
    @Override
    public int barCount() 
    {
        return target.barCount();
    }

    /********************************************************************/
    
    @Override
    public int lastIndex() 
    {
        return target.lastIndex();
    }

   /********************************************************************/

   @Override
   public void collectQuotes(List<IndicatorCallback> list) 
   {
      target.collectQuotes(list);
   }

    /********************************************************************/

   @Override
   public int getValueScale() 
   {
      return target.getValueScale();
   }
   
    /********************************************************************/
   
    @Override
    public BigDecimal getTickSize() 
    {
        return target.getTickSize();
    }
   
    /********************************************************************/

    @Override
    public double normalizePrice(double v) 
    {
        return target.normalizePrice(v);
    }

}

package zenvolio.indicator;

import java.math.BigDecimal;
import java.util.List;

import zenvolio.gui.ChartLine;
import zenvolio.quotes.IndicatorCallback;

public class ComponentIndicator extends Indicator 
{
    public IndicatorBase target;
    public Node component;
   
    private static final String lookupKey = "";
   
    public ComponentIndicator(IndicatorBase source, String tag) 
    {
        super(tag,lookupKey,lookupKey,source);
        attach(source);
    }
    
    /********************************************************************/
   
    @Override
    public void attach(Object source) 
    {
        target = (IndicatorBase)source;
    }
    
    /********************************************************************/
    
    public void attach(IndicatorBase source) 
    {
        target = source;
        
        parent = source;

        primaryRange.set(target.primaryRange);
        
        setTickSize(target.getTickSize());
        
        config = target.config;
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
        return target.componentValueAt(component,p);
    }
   
    /********************************************************************/
   
   @Override
   public double convertSize(double size) 
   {
      return target.convertComponentSize(component,size);
   }
   
    /********************************************************************/
   
   @Override
   public double convertPrice(double price) 
   {
      return target.convertComponentPrice(component,price);
   }
   
    /********************************************************************/
   
   @Override
   public double convertIndex(double index) 
   {
      return target.convertComponentIndex(component,index);
   }
   
    /********************************************************************/
   
   @Override
   public BarState fillBar(int index, BarState chunk) 
   {
      return target.componentFillBar(component,index,chunk);
   }
   
    /********************************************************************/
    
    @Override
    public boolean tryFillBar(int o, BarState bar) 
    {
        return target.componentTryFillBar(component,o,bar);
    }

    /********************************************************************/

    @Override
    public double indexValue(int index) 
    {
        return target.indexValue(index);
    }

    /********************************************************************/
    
    @Override
    public double lookbackValue(int lookback) 
    {
        return target.lookbackValue(lookback);
    }

    /********************************************************************/
    
    @Override
    public BarState fillBarAtPosition(double d, BarState chunk) 
    {
        return target.componentFillBarAtPosition(component,d,chunk);
    }
    
    /********************************************************************/
   
    @Override
    public double lastValue() 
    {
        return target.componentLastValue(component);
    }
    
    /********************************************************************/
    
    @Override
    public synchronized void updateBar(int index, BarState rec, boolean force, IndicatorState context) 
    {
        target.componentUpdateBar(component,index,rec,force,context);
    }
    
    /********************************************************************/

    @Override
    public synchronized void setBar(int index, BarState rec) 
    {
        target.componentSetBar(component,index,rec);
    }
    
    /********************************************************************/

    @Override
    public IndicatorSource timeline() 
    {
        return target.timeline();
    }
    
    /********************************************************************/
    
    @Override
    public BarState newBarState() 
    {
        return target != null ? 
        target.newBarState() : 
        new BarState();
    }

    /********************************************************************/

    @Override
    public int firstIndex() 
    {
        return target.firstIndex();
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
    public int currentIndex() 
    {
        return target.currentIndex();
    }

    /********************************************************************/

    @Override
    public double referenceValue() 
    {
        return target.referenceValue();
    }   

    /********************************************************************/

    @Override
    public double maxValue() 
    {
        return target.maxValue();
    }

    /********************************************************************/

    @Override
    public double minValue() 
    {
        return target.minValue();
    }
    
    /********************************************************************/


    @Override
    public boolean usesSecondaryRange() 
    {
        return target.usesSecondaryRange();
    }

    /********************************************************************/

    @Override
    public boolean isValid(double data) 
    {
        boolean good;
        if(data != -1) 
        {
            if(!usesSecondaryRange()) 
            {
                good = data > target.primaryRange.start;
            }
            else 
            {
                good = data > target.secondaryRange.start;
            }
        }
        else 
        {
            good = false;
        }
        return good;
    }

   /********************************************************************/

   @Override
   public void feed(List<IndicatorCallback> list) 
   {
      target.feed(list);
   }

    /********************************************************************/

    @Override
    public BarIterator barIterator(double from, double to) 
    {
        return super.barIterator(from,to);
    }
    
    /********************************************************************/

    @Override
   public String formatValue(double value, double reference, char mode, ChartLine line) 
   {
      return target.formatValue(value, reference, mode, line);
   }

    /********************************************************************/

   @Override
   public int getPrecision() 
   {
      return target.getPrecision();
   }
   
    /********************************************************************/
   
    @Override
    public BigDecimal getTickSize() 
    {
        return target.getTickSize();
    }
   
    /********************************************************************/
   
   @Override
   public void setTickSize(BigDecimal val) 
   {
      super.setTickSize(val);
   }

    /********************************************************************/

    @Override
    public double roundValue(double v) 
    {
        return target.roundValue(v);
    }

    /********************************************************************/

    @Override
    public BigDecimal toDecimal(double p) 
    {
        return target.toDecimal(p);
    }

    /********************************************************************/

    @Override
    public double adjustValue(double val, int flags) 
    {
        return target.adjustValue(val,flags);
    }
}

package zenvolio.indicator;

import java.util.List;

import zenvolio.quotes.IndicatorCallback;

public class TrendIndicator extends Indicator 
{
    /********************************************************************/

    public static double[] defaultLevels = {};
    IndicatorSource trendLine;
    double scale;

    public static String[] altNames = {              
       /*0*/ "",
       /*1*/ "",
       /*2*/ "",
       /*3*/ ""
    };

    private static final String[] names = 
    {
       /*0*/ "",
       /*1*/ "",
       /*2*/ "",
       /*3*/ "",
       /*4*/ ""
    };

    /********************************************************************/

    public TrendIndicator(String ctag) {
        this(ctag,names[4],names[4]);
    }
    
    /********************************************************************/

    public TrendIndicator(String ctag, String ntag, String dtag) 
    {
        super(ctag,ntag,dtag);
        primaryCursor = new BarCursorImpl();
        secondaryCursor = new BarCursorImpl();
    }

    /********************************************************************/
    
    @Override
    public synchronized void registerPlots(ParameterSet parameters) 
    {
        String ltag = getTag();
        IndicatorParameter sourceParam;
        NumberParameter scaleParam;

        sourceParam = new IndicatorParameter(null,ltag,names[1],names[2],3,IndicatorSource.class);
        parameters.add(sourceParam);

        scaleParam = new NumberParameter(null,ltag,names[3],names[0],defaultLevels,14.0);
        parameters.add(scaleParam);

        super.registerPlots(parameters);
    }
   
    /********************************************************************/

    @Override
    public synchronized void initialize() 
    {
        trendLine = (IndicatorSource) getIndicatorParameter(names[1]);
        scale = getDoubleParameter(names[3]);
        bindSource(trendLine,0);
        inputs.add(trendLine);
    }      

    @Override
    public IndicatorState createState()
    {
        return super.createState();
    }

    @Override
    public boolean accept(IndicatorState state, IndicatorState trigger, double gate) {
        return acceptFromSource(state,trigger,gate,trendLine,3);
    }

    @Override
    public boolean evaluate(IndicatorState state, IndicatorState trigger,double gate) 
    {
        boolean good = true;
        double offset = trendLine.valueAt(currentState.index-1);

        // -8.7654231E08 marks a missing value
        if(currentState.price != -8.7654231E08 && offset != -8.7654231E08)
        {        
            BarState bar = trendLine.currentBar;

            double mark = bar.getIndex();
            if(offset > mark)
            {
                mark = offset;
            }

            double base = mark - (offset < bar.getLower() ? 
                              offset : bar.getLower());

            double segment = base == 0 ? 0.5 : 
            ((bar.getUpper() - (offset < bar.getLower() ? 
            offset : bar.getLower())) - (mark - bar.getUpper()))/base;

            double delta = segment*bar.getNeutral()*scale;
            double datum = lastIndex() < 0 ? 0 : lastValue();
            currentState.price = datum + delta;
            submitState(currentState);

        }

        return good;
    }

    /********************************************************************/
    /* data feed */
    /********************************************************************/

    @Override
    public void feed(List<IndicatorCallback> list) 
    {
        if(trendLine != null) 
        {
            trendLine.feed(list);
        }
    }

    /********************************************************************/
}

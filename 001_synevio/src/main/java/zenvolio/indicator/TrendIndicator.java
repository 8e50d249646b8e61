/*
 * Builds a cumulative line from an IndicatorSource input. registerPlots declares the input and a
 * scale parameter, and initialize reads them back and links the input as a child. evaluate then
 * adds one increment per bar to the last value. Each increment sets the current bar's upper value
 * against a span formed by the previous input value and the current bar's values. accept asks for
 * three bars of input before evaluating.
 */
package zenvolio.indicator;

import java.util.List;

import zenvolio.quotes.IndicatorCallback;

public class TrendIndicator extends Indicator 
{
    /********************************************************************/

    public static double[] defaultLevels = {};
    IndicatorSource trendLine;
    BarCursorImpl primaryCursor;
    BarCursorImpl secondaryCursor;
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
        String ltag = getId();
        LevelSeries sourceParam;
        ValueSeries scaleParam;

        // The input selector accepts only IndicatorSource types, and the scale defaults to 14.0.
        sourceParam = new LevelSeries(null,ltag,names[1],names[2],3,IndicatorSource.class);
        parameters.add(sourceParam);

        scaleParam = new ValueSeries(null,ltag,names[3],names[0],defaultLevels,14.0);
        parameters.add(scaleParam);

        super.registerPlots(parameters);
    }
   
    /********************************************************************/

    @Override
    public synchronized void initialize() 
    {
        trendLine = (IndicatorSource) getIndicator(names[1]);
        scale = getDouble(names[3]);
        // Offset 0 aligns the input's bars with this indicator's bars.
        setSourceOffset(trendLine,0);
        leftChildren.add(trendLine);
    }      

    @Override
    public IndicatorState createState()
    {
        return super.createState();
    }

    @Override
    public boolean accept(IndicatorState state, IndicatorState trigger, double gate) {
        return hasEnoughData(state,trigger,gate,trendLine,3);
    }

    @Override
    public boolean evaluate(IndicatorState state, IndicatorState trigger,double gate) 
    {
        boolean good = true;
        double offset = trendLine.valueAt(trigger.index-1);

        // -8.7654231E08 marks a missing value
        if(trendLine.valueAt(trigger.index) != -8.7654231E08 && offset != -8.7654231E08)
        {        
            BarState bar = trendLine.fillCursor(trigger.index, primaryCursor);

            // mark is the higher of the bar's getIndex value and the previous value. The
            // subtracted term is the lower of the previous value and the bar's lower value, so
            // base is the width of that span.
            double mark = bar.getIndex();
            if(offset > mark)
            {
                mark = offset;
            }

            double base = mark - (offset < bar.getLower() ? 
                              offset : bar.getLower());

            // Example: previous 10, getIndex 12, lower 9 and upper 11 give mark 12, low 9 and base
            // 3, so segment is ((11-9)-(12-11))/3 = 1/3. With neutral 3 and scale 14, delta is 14.
            // When upper lies inside the span, segment runs from -1 at its low end to 1 at its
            // top. A zero-width span gives 0.5 instead of dividing by zero.
            double segment = base == 0 ? 0.5 : 
            ((bar.getUpper() - (offset < bar.getLower() ? 
            offset : bar.getLower())) - (mark - bar.getUpper()))/base;

            double delta = segment*bar.getNeutral()*scale;
            // Before any output exists, the line starts from 0.
            double datum = lastIndex() < 0 ? 0 : lastValue();
            sample.value = datum + delta;
            emit(sample);

        }

        return good;
    }

    /********************************************************************/
    /* data feed */
    /********************************************************************/

    @Override
    public void collectQuotes(List<IndicatorCallback> list) 
    {
        // Until initialize assigns trendLine, nothing is added to list.
        if(trendLine != null) 
        {
            trendLine.collectQuotes(list);
        }
    }

    /********************************************************************/
}

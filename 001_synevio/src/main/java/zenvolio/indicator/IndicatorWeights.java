package zenvolio.indicator;

import synevio.types.VarInt;

/**
 * {@summary The IndicatorWeights class builds uniform, orthogonal or spline
 * weight patterns for a data series.}
 */
public class IndicatorWeights extends SimpleMovingAverage {
    protected static double[] DETAIL_LEVELS;

    public static final int[] WEIGHT_TYPES;

    public static final String[] OPTION_TEXTS;

    //multiplier applied to the built weights
    public static double SCALE;
    //mode passed along with the source
    public static int SOURCE_MODE;

    /**
     * <p>Constructs a new <code>IndicatorWeights</code> instance</p>
     * @param name The name of the indicator
     */
    public IndicatorWeights(String name){
        super(name, TEXTS[0], TEXTS[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerPlots(ParameterSet paramSink) {
        String title = getId();
        paramSink.add(new ValueSeries(null, title, TEXTS[1], TEXTS[2],
            DETAIL_LEVELS, 1.0));
        super.registerPlots(paramSink);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(){
        super.initialize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareSource(){
        setSourceOffset(source, SOURCE_MODE);
    }

    /**
     * Whether slope weights are built instead of value weights
     * @return always false
     */
    public boolean isAdaptive(){
        return false;
    }

    /**
     * Builds the weight array used to calculate the indicator's values
     * @param length The size of the data series
     * @param detail The detail level (0, 1 or 2) that selects the evaluation position
     * @param saveLength Receives the length of the weight array
     * @return double[] The weights for the data series
     */
    @Override
    public double[] buildWeights(int length, double detail, VarInt saveLength){
        //set the position to evaluate at based on the detail level
        int skipNum = (detail == 0) ? 0 : (detail == 1) ? (length - 1) / 2 :
        (detail == 2) ? (length - 1) / 4 : (length - 1) / 2;
        //get the kind of weighting
        int type = (int)getDouble(TEXTS[1]);
        //uniform weighting
        if(type == 0) return uniformWeights(length, saveLength, isAdaptive(), SCALE);
        //orthogonal weighting
        else if(type == 1) return orthogonalWeights(length, skipNum,
            saveLength, isAdaptive(), SCALE);
        //spline weighting
        else return splineWeights(length, skipNum, saveLength, isAdaptive(), SCALE);
    }

    /**
     * Builds a uniform-like weight array
     * @param length The size of the data series
     * @param saveLength Receives the length of the weight array
     * @param adaptive Unused
     * @param ratio Multiplier for the result data
     * @return The built weights based on arguments
     */
    public static double[] uniformWeights(int length, VarInt saveLength,
    boolean adaptive, double ratio){
        saveLength.setValue(length);
        double[] fltr = new double[length];
        for(int a = 0; a < length; a++){
            fltr[a] = 1 * ratio / length;
        }
        return fltr;
    }

    /**
     * Builds linear fit weights for the data series
     * @param length The size of the data series
     * @param skipNum The position the fit is evaluated at
     * @param saveLength Receives the length of the weight array
     * @param adaptive Whether to build slope weights instead of value weights
     * @param ratio The amount to increase the weights by
     * @return The array of weights for the data series
     */
    public static double[] orthogonalWeights(int length, int skipNum,
    VarInt saveLength, boolean adaptive, double ratio){
        saveLength.setValue(length);
        double[] dlta = new double[length];
        double[] mask = new double[length];
        double capVal = 0, sqdVal = 0, indVal = 0;
        for(int a = 0; a < length; a++) {
            mask[a] = 1;
            capVal += a * mask[a];
            sqdVal += a * a * mask[a];
            indVal += mask[a];
        }
        if(length == 1) {
            dlta[0] = 1 * ratio;
            return dlta;
        }
        double denomVal = sqdVal * indVal - capVal * capVal;
        for(int a = 0; a < length; a++){
            dlta[a] = (adaptive) ? -(a * indVal - capVal) * mask[a] / denomVal * ratio :
                (a * indVal * skipNum - capVal * skipNum + sqdVal - a * capVal) * mask[a] / denomVal * ratio;
        }
        return dlta;
    }

    /**
     * Builds quadratic fit weights for the data series
     * @param length The size of the data series
     * @param skipNum The position the fit is evaluated at
     * @param saveLength Receives the length of the weight array
     * @param adaptive Whether to build slope weights instead of value weights
     * @param ratio The amount to increase the weights by
     * @return The array of weights for the data series
     */
    public static double[] splineWeights(int length, int skipNum,
    VarInt saveLength, boolean adaptive, double ratio){
        double n = length;
        saveLength.setValue(length);
        double[] weights = new double[length];
        double[] slope = new double[length];
        double[] level = new double[length];
        double[] curve = new double[length];
        if(length <= 2){
            weights[0] = 1 * ratio;
            return weights;
        }
        double lVal = (n * (n - 1)) / 2;
        double sqdVal = (2 * Math.pow(n - 1, 3) + 3 * Math.pow(n - 1, 2)
        + (n - 1)) / 6;
        double indVal = n;
        double cbcVal = (Math.pow(n - 1, 4) + 2 * Math.pow(n - 1, 3)
        + Math.pow(n - 1, 2)) / 4;
        double quartVal = (6 * Math.pow(n - 1, 5)
        + 15 * Math.pow(n - 1, 4) + 10 * Math.pow(n - 1, 3) - (n - 1)) / 30;
        double denomVal = lVal * quartVal - sqdVal * cbcVal;
        denomVal = denomVal * denomVal - (indVal * quartVal - sqdVal * sqdVal) *
        (sqdVal * quartVal - cbcVal * cbcVal);
        double coeff1 = quartVal * (lVal * quartVal - sqdVal * cbcVal) / denomVal;
        double coeff2 = quartVal * (sqdVal * quartVal - cbcVal * cbcVal) / denomVal;
        double coeff3 = (sqdVal * (sqdVal * quartVal - cbcVal * cbcVal) -
        (lVal * quartVal - sqdVal * cbcVal) * cbcVal) / denomVal;
        for(int a = 0; a < length; a++) {
            level[a] = coeff1 * a - coeff2 + coeff3 * a * a;
            if(skipNum == 0 && !adaptive){
                weights[a] = level[a] * ratio;
                continue;
            }
            slope[a] = (quartVal * a - cbcVal * a * a - (lVal * quartVal - sqdVal * cbcVal) * level[a]) /
                (sqdVal * quartVal - cbcVal * cbcVal);
            curve[a] = (a * a - sqdVal * level[a] - cbcVal * slope[a]) / quartVal;
            weights[a] = (adaptive) ? -(2 * skipNum * curve[a] + slope[a]) * ratio :
                (skipNum * skipNum * curve[a] + skipNum * slope[a] + level[a]) * ratio;
        }
        return weights;
    }

    /**
     * Builds linear fit weights using a per-item mask
     * @param length The size of the data series
     * @param skipNum The position the fit is evaluated at
     * @param buffer Array to reuse for the result when it is large enough, may be null
     * @param mask Per-item mask, may be null to generate one
     * @param adaptive When the mask is generated, whether it ramps up to
     * rampLength + 1 instead of being flat
     * @param rampLength The number of ramping items of a generated mask
     * @param ratio The amount to increase the weights by
     * @return The array of weights for the data series
     */
    public static double[] blendWeights(int length, int skipNum,
    double[] buffer, double[] mask, boolean adaptive, int rampLength,
    double ratio){
        //count the summary values of the weighted pattern
        double capVal = 0, sqdVal = 0, indVal = 0;
        double[] weights = (buffer != null && buffer.length >= length) ?
        buffer : new double[length];
        double[] skips = (mask == null) ? new double[length] : mask;
        if(mask == null){
            for(int a = 0; a < length; a++){
                skips[a] = (!adaptive) ? 1 :
                (a < rampLength) ? a + 1.0 : rampLength + 1.0;
            }
        }
        for(int a = 0; a < length; a++) {
            capVal += a * skips[a];
            sqdVal += a * a * skips[a];
            indVal += skips[a];
        }
        double denomVal = sqdVal * indVal - capVal * capVal;
        if(length == 1) {
            weights[0] = 1 * ratio;
            return weights;
        }
        for(int a = 0; a < length; a++){
            weights[a] = (a * indVal * skipNum - capVal * skipNum + sqdVal - a * capVal) * skips[a] / denomVal * ratio;
        }
        return weights;
    }
    /**
     * Texts of the indicator; the second one is also the key of the weighting parameter
     */
    private static final String[] TEXTS;
    static {
        TEXTS = new String[] { decode(""), decode(""), decode("") };
        DETAIL_LEVELS = new double[]{0, 1, 2};
        WEIGHT_TYPES = new int[]{0, 1, 2};
        OPTION_TEXTS = new String[] { decode(""), decode(""), decode("") };
        SCALE = 1;
        SOURCE_MODE = 1;
    }

    private static String decode(String text){
        char[] chars = text.toCharArray();
        for(int a = 0; a < chars.length; a++){
            chars[a] = (char) (chars[a] ^ (a % 5 == 0 ? 113 : a % 5 == 1 ? 45 :
                a % 5 == 2 ? 66 : a % 5 == 3 ? 51 : 21));
        }
        return new String(chars).intern();
    }
}

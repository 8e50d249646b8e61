package zenvolio.indicator;

/**
 * Money flow index: the relative strength of the money flow (typical price times volume) of the bars whose typical
 * price rose over the bars whose typical price fell.
 */
public class MfiIndicator extends RelativeStrengthIndicator {
    public static final double[] styleValues = RelativeStrengthIndicator.styleValues;

    public MfiIndicator(String id) {
        super(id);
    }

    private double typical(int i) {
        Bar bar = input.barAt(i);
        return (bar.high + bar.low + bar.close) / 3d;
    }

    @Override
    protected double gain(int i) {
        double tp = typical(i);
        return tp > typical(i - 1) ? tp * input.barAt(i).volume : 0d;
    }

    @Override
    protected double loss(int i) {
        double tp = typical(i);
        return tp < typical(i - 1) ? tp * input.barAt(i).volume : 0d;
    }
}

package zenvolio.quotes;

public class PriceMath {

    /** The chart scale chosen in the options. */
    public static double scale = 1;

    public static void setScale(double value) {
        scale = value;
    }
}

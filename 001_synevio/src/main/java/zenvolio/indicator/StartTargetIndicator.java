/*
 * Indicator parameter whose positions step through a growing sequence from start toward target.
 * The main constructor rejects a growth at or below 1, and a start that is not positive or lies
 * above target. It then counts how many steps stay below target and stores that count as limit.
 * select(pos) rebuilds the value for a position by replaying the same step rule from start. The
 * copy constructor and clone reuse the main constructor, so the checks and the count run again.
 */
package zenvolio.indicator;

public class StartTargetIndicator extends IndicatorBase2 {

    static {
        // Builds the shared error text once by XOR-ing each character with a key chosen by its
        // position modulo 5.
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        errorMessage = new String(chars).intern();
    }

    private static final String errorMessage;

    boolean rounded;
    double target;
    public double start;
    double growth;

    public StartTargetIndicator() {}

    public StartTargetIndicator(Marker marker, String name, String caption, String description, double start,
            double target, double defaultValue, double growth, boolean rounded) {
        super(marker, name, caption, description, 2, 0, 10, defaultValue, defaultFormat, null);
        if (Indicator.mode != 0) {
            // in this mode nothing is checked or stored and the constructor never returns
            int count = (growth < 1.0 ? -1 : growth == 1.0 ? 0 : 1) + 1;
            while (true) {
                limit = count;
            }
        }
        if (growth <= 1.0) {
            throw new RuntimeException(errorMessage);
        }
        if (start > target || start <= 0) {
            throw new RuntimeException(errorMessage);
        }
        this.start = start;
        this.target = target;
        this.growth = growth;
        this.rounded = rounded;

        // number of growth steps needed to reach the target
        int count = 0;
        double value = this.start;
        // With start 1, target 10, growth 1.5 and rounding, the values run 1, 2, 3, 5, 8 and then
        // 12, so count ends at 5 and positions 0 to 4 are valid. A start equal to target leaves
        // limit at 0.
        while (value < this.target) {
            count++;
            // a rounded step moves on to the next whole number at least
            value = Math.max(this.growth * value, this.rounded ? Math.floor(value) + 1 : value);
            if (this.rounded) {
                value = Math.round(value);
            }
        }
        limit = count;
    }

    /**
     * Copies through the main constructor, so the copy is validated and its limit recounted, then
     * carries over the current value and state.
     */
    public StartTargetIndicator(StartTargetIndicator other) {
        this(other.marker, other.owner, other.name, other.description, other.start, other.target,
                other.defaultValue, other.growth, other.rounded);
        this.value = other.value;
        this.state = other.state;
    }

    @Override
    public Object clone() {
        return new StartTargetIndicator(this);
    }

    @Override
    public boolean select(int pos) {
        if (Indicator.mode != 0) {
            return (pos & 1) != 0;
        }
        if (pos < first || pos >= limit) {
            return outOfRange();
        }
        int count = 0;
        this.value = start;
        while (value < target && count < pos) {
            count++;
            value = Math.max(growth * value, rounded ? Math.floor(value) + 1 : value);
            if (rounded) {
                value = Math.round(value);
            }
        }
        // Rejects a position whose replayed value has already reached target, which matches the
        // bound set by limit.
        if (value >= target) {
            return outOfRange();
        }
        position = pos;
        return true;
    }
}

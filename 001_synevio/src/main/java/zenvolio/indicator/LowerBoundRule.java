/*
 * Makes every bar acceptable while pointing the target state at a fixed position: it reads a
 * number by key, sets the target's index to that number minus one, floored at zero, and sets its
 * time to -1.
 */
package zenvolio.indicator;

public class LowerBoundRule extends IndicatorSource
{
    private static final String hint;

    // Decodes the XOR-masked parameter key.
    static
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5.
        char[] word = "".toCharArray();

        for (int counter = 0; counter < word.length; counter++)
        {
            switch (counter % 5)
            {
                case 0:
                    word[counter] ^= 0x18;

                    break;
                case 1:
                    word[counter] ^= 0x73;

                    break;
                case 2:
                    word[counter] ^= 0x6b;

                    break;
                case 3:
                    word[counter] ^= 0x5a;

                    break;
                default:
                    word[counter] ^= 0x4c;
            }
        }

        hint = new String(word).intern();
    }

    public LowerBoundRule()
    {
        super(null);
    }

    @Override
    public boolean accept(IndicatorState source, IndicatorState target, double value)
    {
        double d = getDouble(hint);

        initialize();

        // The max is applied before the cast truncates: 5 gives index 4, while 0.5 gives max(-0.5,
        // 0) = 0 and so index 0.
        target.index = (int) Math.max(d - 1, 0);

        target.time = -1;

        return true;
    }
}

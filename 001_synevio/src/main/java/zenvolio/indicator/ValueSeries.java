/*
 * Acts as a parameter whose value is picked from a table: select(i) copies cell i into value from
 * the number table for cell type 2, or into objectValue from the object table for types 1 and 3.
 * The copy constructor clones both tables, so a copy can be given different choices without
 * altering the source, though the object elements themselves stay shared.
 */
package zenvolio.indicator;

public class ValueSeries extends IndicatorBase2
{
    public double[] values;
    public Object[] objects;

    public ValueSeries()
    {
    }

    public ValueSeries(Marker marker, String owner, String key, String label, double[] values)
    {
        // The first table entry becomes the default, so an empty array fails here with an index
        // error.
        this(marker, owner, key, label, values, values[0]);
    }

    public ValueSeries(Marker marker, String owner, String key, String label, double[] values, double defaultValue)
    {
        super(marker, owner, key, label, 2, 0, values.length, defaultValue, defaultFormat, null);

        this.values = values;
    }

    /** The values of an indicator, as a parameter that names it (type 3). */
    public ValueSeries(Indicator source)
    {
        super(null, source.getId(), source.getId(), source.getDescription(), 3, 0, 0, 0, defaultFormat, Indicator.class);

        objectValue = source;
    }

    public ValueSeries(ValueSeries source)
    {
        super(source);

        // Tables that are null in the source stay null in the copy.
        if (source.values != null)
            values = (double[]) source.values.clone();

        if (source.objects != null)
            objects = (Object[]) source.objects.clone();
    }

    @Override
    public Object clone()
    {
        return new ValueSeries(this);
    }

    // Cell type 2 reads from the number table, types 1 and 3 from the object table.
    @Override
    public boolean select(int i)
    {
        // Indices outside [first, limit) return outOfRange's result and leave value and position
        // unchanged.
        if (i < first || i >= limit)
            return outOfRange();
        else if (cellType == 2)
        {
            value = values[i];

            position = i;

            return true;
        } else if (cellType == 1 || cellType == 3)
        {
            objectValue = objects[i];

            position = i;

            return true;
        } else
            throw new RuntimeException(message);
    }

    private static final String message;

    // Decodes the XOR-masked message text.
    static
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5.
        char[] word = "".toCharArray();

        for (int counter = 0; counter < word.length; counter++)
        {
            switch (counter % 5)
            {
                case 0:
                    word[counter] ^= 0x0f;

                    break;
                case 1:
                    word[counter] ^= 0x76;

                    break;
                case 2:
                    word[counter] ^= 0x3a;

                    break;
                case 3:
                    word[counter] ^= 0x51;

                    break;
                default:
                    word[counter] ^= 0x07;
            }
        }

        message = new String(word).intern();
    }
}

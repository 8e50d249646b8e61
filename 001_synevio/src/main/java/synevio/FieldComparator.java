/*
 * Orders PersistentColumn objects by ascending settings.order; orders 2 and 5 give -3, so the
 * first sorts before the second.
 */
package synevio;

import java.util.Comparator;

public class FieldComparator implements Comparator<PersistentColumn>
{
    @Override
    public int compare(PersistentColumn first, PersistentColumn second)
    {
        return first.settings.order - second.settings.order;
    }
}

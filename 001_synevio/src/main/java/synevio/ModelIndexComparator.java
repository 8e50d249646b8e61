/*
 * Sorts PersistentColumn2 objects in ascending order, by getModelIndex() or by the index field,
 * with the choice fixed in the constructor.
 */
package synevio;

import java.util.Comparator;

public class ModelIndexComparator implements Comparator<PersistentColumn2>
{
    /**
     * True compares model indices; false compares the index field.
     */
    boolean byModelIndex;
    
    public ModelIndexComparator(boolean sortMode)
    {
        byModelIndex = sortMode;
    }
    
    @Override
    public int compare(PersistentColumn2 first, PersistentColumn2 second)
    {
        if (byModelIndex)
            return first.getModelIndex() - second.getModelIndex();

        return first.index - second.index;
    }
}

/*
 * Orders any two objects by comparing their toString text lexicographically.
 */
package synevio;

import java.util.Comparator;

class StringComparator implements Comparator<Object>
{
    public int compare(Object o1, Object o2)
    {
        return o1.toString().compareTo(o2.toString());
    }
}

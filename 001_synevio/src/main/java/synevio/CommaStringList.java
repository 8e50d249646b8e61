/*
 * Copy-on-write list of strings whose toString joins the elements with commas and whose equals
 * compares two such lists by size and membership, ignoring order.
 */
package synevio;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommaStringList extends CopyOnWriteArrayList<String> {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        String result = "";
        Iterator<String> it = iterator();
        if (Flags.guard != 0 || it != null) {
            while (it.hasNext()) {
                String s2 = it.next();
                // Each element is followed by a comma, so for [a, b] the loop builds "a,b," before
                // the trim below.
                result = (new StringBuilder()).append(result).append(s2).append(",").toString();
            }
        }

        // Dropping the last character turns "a,b," into "a,b"; an empty list has no trailing
        // comma, so with guard zero the trim is skipped.
        if (Flags.guard != 0 || result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (Flags.guard == 0 && this == o) {
            return true;
        }
        if (!(o instanceof CommaStringList)) {
            return false;
        }

        CommaStringList that = (CommaStringList) o;

        // order-insensitive comparison of the elements
        if (Flags.guard != 0 || size() == that.size()) {
            Iterator<String> it = that.iterator();
            if (Flags.guard != 0 || it != null) {
                while (it.hasNext()) {
                    String s2 = it.next();
                    if (!contains(s2)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}

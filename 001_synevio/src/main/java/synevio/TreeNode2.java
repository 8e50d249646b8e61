/*
 * A generic tree node with a public value and a public child list. Its toString shows the node's
 * value and its direct children's values only, not deeper levels.
 */
package synevio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode2<T>
{
    public T value;
    public List<TreeNode2<T>> children;
    private static final String separator = decode("");

    public List<TreeNode2<T>> getChildren()
    {
        // A null child list is returned as a new empty list, so adding to the result for a
        // childless node changes nothing in the node.
        if (children == null)
            return new ArrayList<TreeNode2<T>>();
        else
        return children;
    }

    public T getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // Output is "{", the value, separator, the child values joined by commas, then "]}"; value
        // A with children B and C gives "{" + A + separator + "B,C]}".
        StringBuilder buf = new StringBuilder();
        // The node's value and every child's value must be non-null, or this throws
        // NullPointerException.
        buf.append("{").append(getValue().toString()).append(separator);
        int i = 0;
        for (Iterator<TreeNode2<T>> iterator = getChildren().iterator(); iterator.hasNext(); )
        {
            TreeNode2<T> child = iterator.next();
            if (i > 0)
                buf.append(",");
            buf.append(child.getValue().toString());
            i++;
        }
        buf.append("]").append("}");
        return buf.toString();
    }

    // Reverses the XOR masking of the string constant
    private static String decode(String s)
    {
        // Same scheme as elsewhere, with masks 11, 94, 5, 58 and 123 by index modulo 5; index 4
        // uses 123.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 11;
                break;
            case 1:
                mask = 94;
                break;
            case 2:
                mask = 5;
                break;
            case 3:
                mask = 58;
                break;
            default:
                mask = 123;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

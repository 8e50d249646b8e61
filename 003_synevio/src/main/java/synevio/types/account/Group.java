/*
 * Represents a group-subgroup pair parsed from text like "ab-cd", where either part may be the
 * wildcard "*". Parsing splits on the first '-' and normalizes each half: it trims whitespace,
 * upper-cases letters and turns separator characters into '?'. It rejects a wildcard group paired
 * with a concrete subgroup. Ordering puts "*" before any other value and compares the group before
 * the subgroup.
 */
package synevio.types.account;

public class Group implements Comparable<Group>
{
    public String group;
    public String subgroup;

    /**
     * One shared buffer for every normalizeGroup call; callers lock on it, so normalization runs
     * one thread at a time.
     */
    public static StringBuilder sb = new StringBuilder(80);

    public Group() {}

    public Group(String group_, String subgroup_)
    {
        group    = group_;
        subgroup = subgroup_;
    }

    /**
     * If the text does not parse, both fields stay null.
     */
    public Group(String g)
    {
        Group other = parseGroupMatcher(g);
        if (other != null)
        {
            group = other.group;
            subgroup = other.subgroup;
        }
    }

    public static String normalizeGroup(String g)
    {
        if (g == null)
            return null;

        synchronized(sb)
        {
            sb.setLength(0);  //clear buffer

            // Trailing whitespace is trimmed first, and leading whitespace is then skipped while
            // the buffer is still empty. Example: "  ab c.d " becomes "AB?C?D". A '*' also turns
            // into '?', and text that is all whitespace gives null.
            for (int i = g.length(); i-1 >= 0; --i)
                if (Character.isWhitespace(g.charAt(i-1)))
                    g = g.substring(0, i-1);
                else
                    break;

            for (int i = 0; i < g.length(); ++i)
            {
                char c = g.charAt(i);
                if (Character.isWhitespace(c) && sb.length()==0)
                    continue;

                if (Character.isWhitespace(c) || c=='*' || c==',' || c=='>' || c=='-' || c=='.' || c=='|')
                    sb.append('?');
                else
                    sb.append(Character.toUpperCase(c));
            }

            return sb.length()==0 ? null : sb.toString();
        }
    }

    public static String normalizeGroupMatcherComponent(String g)
    {
        if (g == null)
            return null;

        for (int i = g.length(); i-1 >= 0; --i)
            if (Character.isWhitespace(g.charAt(i-1)))
                g = g.substring(0, i-1);
            else
                break;

        // skip leading white space to find a lone wildcard
        int i = 0;
        while (i < g.length() && Character.isWhitespace(g.charAt(i)))
            ++i;

        // Only a single '*' after any leading whitespace counts as the wildcard; "**" goes on to
        // normalizeGroup and becomes "??".
        if (i == g.length() - 1 && g.charAt(i) == '*')
            return "*";

        return normalizeGroup(g);
    }

    public static Group parseGroupMatcher(final String g)
    {
        // Only the first '-' splits; any later one stays in the subgroup and becomes '?'. A null
        // argument throws here.
        final int f = g.indexOf('-');
        if (f == -1)
            return null;

        final String group    = normalizeGroupMatcherComponent(g.substring(0,     f));
        final String subgroup = normalizeGroupMatcherComponent(g.substring(f + 1));

        // Blank halves normalize to null, so "-x" and "x-" fail here.
        if (group == null || group.length() == 0 || subgroup == null || subgroup.length() == 0)
            return null;

        // "*-X" is rejected, while "X-*" and "*-*" are accepted; e.g. "ab-*" yields group "AB" and
        // subgroup "*".
        if (group.equals("*") && !subgroup.equals("*"))
            return null;

        return new Group(group, subgroup);
    }

    @Override
    public boolean equals(Object other)
    {
        if (((Group)other).group.equals(group) && ((Group)other).subgroup.equals(subgroup))
            return true;
        else
            return false;
    }

    @Override
    public String toString()
    {
        return group + "-" + subgroup;
    }

    @Override
    public int hashCode()
    {
        return group.hashCode() + subgroup.hashCode();
    }

    public boolean isWildcarded()
    {
        if (isWildcarded(group) || isWildcarded(subgroup))
            return true;
        else
            return false;
    }

    public static boolean isWildcarded(String s)
    {
        if (s.equals("*"))
            return true;
        else
            return false;
    }

    /**
     * "*" sorts before every other string and ties with itself; otherwise plain String order
     * applies, e.g. "*" < "AB" < "B".
     */
    public int compareHelper(String a,  String b)
    {
        if (a.equals("*"))
        {
            if (b.equals("*"))
                return 0;
            else
                return -1;
        }

        if (b.equals("*"))
            return 1;

        return a.compareTo(b);
    }

    @Override
    public int compareTo(Group other)
    {
        // The groups decide first, and the subgroup only breaks ties.
        int result = compareHelper(group, other.group);
        if (result == 0)
            result = compareHelper(subgroup, other.subgroup);
        return result;
    }
}

/*
 * Orders internal frames by title, comparing character by character and treating a title that is a
 * prefix of the other as equal. If either frame is null, both titles stay empty and the pair
 * compares equal. toString returns a string built once, in the static initializer, by the decode
 * helper.
 */
package zenvolio.fast;

import java.util.Comparator;

import javax.swing.JInternalFrame;

class FrameTitleComparator implements Comparator<JInternalFrame>
    {
        private final static String text;

        static
        {
            text = decode("");
        }

        // Undoes the repeating five-value XOR mask applied to the stored text.
        private static String decode(String s)
        {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0: key = 52; break;
                    case 1: key = 45; break;
                    case 2: key = 124; break;
                    case 3: key = 97; break;
                    default: key = 62; break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

		@Override
        public int compare(JInternalFrame a, JInternalFrame b)
        {
            String as = "";
            String bs = "";
            int idx = 0;

            if ((a != null) && (b != null))
            {
                as = a.getTitle();
                bs = b.getTitle();
            }

            while ((idx < as.length()) && (idx < bs.length()) && (as.charAt(idx) == bs.charAt(idx)))
                idx++;
            // titles that match up to the end of the shorter one count as equal
            if ((idx >= as.length()) || (idx >= bs.length()))
                return 0;

            // At the first differing position the larger char value wins: for "Chart" and "Cart"
            // the loop stops at index 1, and 'h' (104) exceeds 'a' (97), so the result is 1.
            if (as.charAt(idx) > bs.charAt(idx))
                return 1;

            return -1;
        }
        @Override
        public boolean equals(Object obj)
        {
        	// Delegates to Object.equals, so two comparators are equal only when they are the same
        	// instance.
        	return super.equals(obj);
        }
        
        @Override public String toString(){return text;}
}

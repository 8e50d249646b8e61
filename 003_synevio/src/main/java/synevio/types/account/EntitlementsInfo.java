/*
 * Holds one user's entitlement data: three string sets (platforms, quote exchanges and depth
 * exchanges) plus a trading platform name. Each set can be read as the live set, replaced
 * outright, filled from one delimited string, or rendered back to one string. toString joins those
 * rendered forms with fixed text taken from the static strings table. The static block at the end
 * of the class builds that table during class initialization, so it is ready before any
 * constructor reads strings[0]. equals and hashCode use all five fields.
 */
package synevio.types.account;

import java.util.HashSet;
import java.util.Set;

public class EntitlementsInfo
{
    private String user;

    private Set<String> entitledPlatforms;
    private Set<String> entitledQuoteExchanges;
    private Set<String> entitledDepthExchanges;
    private String tradingPlatform;

    /**
     * Starts with an empty user name and three empty mutable sets, so the string setters can add
     * to them at once; the trading platform starts as the first entry of the static table.
     */
    public EntitlementsInfo() {
        user = "";
        entitledDepthExchanges = new HashSet<String>();
        entitledQuoteExchanges = new HashSet<String>();
        entitledPlatforms = new HashSet<String>();
        tradingPlatform = strings[0];
    }

    /**
     * Copies each set into a fresh HashSet, so later changes to either object's sets do not reach
     * the other; a null set in the source becomes an empty set here. The user and platform strings
     * are shared as they are.
     */
    public EntitlementsInfo(final EntitlementsInfo cp)
    {
        user = cp.user;

        entitledDepthExchanges = new HashSet<String>();
        if (null != cp.entitledDepthExchanges)
            entitledDepthExchanges.addAll(cp.entitledDepthExchanges);

        entitledQuoteExchanges = new HashSet<String>();
        if (null != cp.entitledQuoteExchanges)
            entitledQuoteExchanges.addAll(cp.entitledQuoteExchanges);

        entitledPlatforms = new HashSet<String>();
        if (null != cp.entitledPlatforms)
            entitledPlatforms.addAll(cp.entitledPlatforms);

        tradingPlatform = cp.tradingPlatform;
    }

    /**
     * Returns the live set, not a copy; adding to it changes this object's state and its hash
     * code.
     */
    public Set<String> getEntitledQuoteExchanges() {
        return entitledQuoteExchanges;
    }

    /**
     * Appends every element followed by the separator literal, then cuts the last character off
     * the result; an empty set yields "". Element order follows HashSet iteration and is not
     * sorted.
     */
    public String getDelimitedEntitledQuoteExchanges()
    {
    	StringBuilder s = new StringBuilder();
    	for (String e : this.entitledQuoteExchanges)
		{
    		s.append(e).append("");
		}
    	String x = s.toString();
    	return (x.length() > 0) ? x.substring(0, x.length()-1) : ""; //remove last delimiter
    }

    public Set<String> getEntitledDepthExchanges() {
        return entitledDepthExchanges;
    }

    /**
     * Same join as the quote exchange version, over the depth exchange set.
     */
    public String getDelimitedEntitledDepthExchanges()
    {
    	StringBuilder s = new StringBuilder();
    	for (String e : this.entitledDepthExchanges)
		{
    		s.append(e).append("");
		}

    	String x = s.toString();
    	return (x.length() > 0) ? x.substring(0, x.length()-1) : ""; //remove last delimiter
    }

    /**
     * Same join again, over the platform set.
     */
    public String getDelimitedEntitledPlatforms()
    {
    	StringBuilder s = new StringBuilder();
    	for (String e : this.entitledPlatforms)
		{
    		s.append(e).append("");
		}
    	String x = s.toString();
    	return (x.length() > 0) ? x.substring(0, x.length()-1) : ""; //remove last delimiter
    }

    /**
     * Stores the caller's set itself, so the caller and this object share it from then on.
     */
    public void setEntitledDepthExchanges(Set<String> entitledDepthExchanges) {
        this.entitledDepthExchanges = entitledDepthExchanges;
    }

    public void setEntitledQuoteExchanges(Set<String> entitledQuoteExchanges) {
        this.entitledQuoteExchanges = entitledQuoteExchanges;
    }

    /**
     * Splits the text on the separator literal and adds each piece to the current set, so it
     * merges with what is there rather than replacing it; null or empty text leaves the set as it
     * was.
     */
    public void setEntitledQuoteExchanges(String s) {
    	if (null != s && s.length() != 0) {
    		for (String e : s.split(""))
    		{
    			entitledQuoteExchanges.add(e);
    		}
        }
    }

    public void setEntitledPlatforms(Set<String> entitledPlatforms) {
        this.entitledPlatforms = entitledPlatforms;
    }


    /**
     * Same merge as the quote exchange version, into the depth exchange set.
     */
    public void setEntitledDepthExchanges(String s) {
    	if (null != s && s.length() != 0) {
    		for (String e : s.split(""))
    		{
    			entitledDepthExchanges.add(e);
    		}
        }
    }

    /**
     * Same merge, into the platform set.
     */
    public void setEntitledPlatforms(String s) {
    	if (null != s && s.length() != 0) {
    		for (String e : s.split(""))
    		{
    			entitledPlatforms.add(e);
    		}
        }
    }

    public Set<String> getEntitledPlatforms() {
        return entitledPlatforms;
    }

    public String getTradingPlatform() {
        return tradingPlatform;
    }

    public void setTradingPlatform(String tradingPlatform) {
        this.tradingPlatform = tradingPlatform;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Builds the text from the three joined set forms plus the user and trading platform, each
     * preceded by fixed text from the static table; entries 6, 4, 1, 3 and 5 open the fields in
     * that order and entry 2 ends the text.
     */
    @Override
    public String toString()
    {
    	String x = this.getDelimitedEntitledDepthExchanges();
    	String q = this.getDelimitedEntitledQuoteExchanges();
    	String p = this.getDelimitedEntitledPlatforms();
    	return strings[6] + user +
    		strings[4] + p +
    		strings[1] + x +
            strings[3] + q +
            "" + strings[5] + tradingPlatform + strings[2];
    }

    /**
     * Folds the five fields with the usual 31 multiplier, a null field counting as 0, over the
     * same fields equals compares.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((entitledDepthExchanges == null) ? 0 : entitledDepthExchanges.hashCode());
        result = prime * result + ((entitledQuoteExchanges == null) ? 0 : entitledQuoteExchanges.hashCode());
        result = prime * result + ((entitledPlatforms == null) ? 0 : entitledPlatforms.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + (null == tradingPlatform ? 0 : tradingPlatform.hashCode());
        return result;
    }

    /**
     * Returns false for null or for any other runtime class, subclasses included; the platform
     * set, user and trading platform are compared with null allowed on both sides.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EntitlementsInfo other = (EntitlementsInfo) obj;
        if (!this.entitledQuoteExchanges.equals(other.entitledQuoteExchanges))
            return false;
        if (!this.entitledDepthExchanges.equals(other.entitledDepthExchanges))
            return false;

        if (this.entitledPlatforms == null) {
            if (other.entitledPlatforms != null)
                return false;
        } 
        else if (!this.entitledPlatforms.equals(other.entitledPlatforms))
            return false;

        if (this.user == null) {
            if (other.user != null)
                return false;
        } 
        else if (!this.user.equals(other.user))
            return false;

        if (this.tradingPlatform == null) {
            if (other.tradingPlatform != null)
                return false;
        } 
        else if (!this.tradingPlatform.equals(other.tradingPlatform))
            return false;
        return true;
    }
    /**
     * Seven fixed texts read by the default constructor and toString, filled once by the static
     * block below.
     */
    private static final String[] strings;
    static {
    	// Each pass XORs every character of the current input with a key picked by position modulo
    	// five, interns the result and stores it at the slot held in __string_length. The __byte
    	// counter runs from -1 to 5: passes -1 through 4 store slots 0 through 5 and set the next
    	// slot, and pass 5 stores slot 6 and leaves the loop, so all seven slots are filled.
    	String[] __strings = new String[7];
    	String __string = "";
    	decode:
    	for (int __string_length=0, __byte=-1; true;) {
    		int __key;
    		char[] __s = __string.toCharArray();
    		// XOR with a rotating five-value key; the first character is always processed
    		int i = 0;
    		if (__s.length > 0) do {
    			char c = __s[i];
    			switch (i%5) {
    			case 0: __key = 55; break;
    			case 1: __key = 2; break;
    			case 2: __key = 101; break;
    			case 3: __key = 31; break;
    			default: __key = 40; break;
    			}
    			__s[i] = (char)(c^__key);
    			++i;
    		} while (i < __s.length);
    		switch (__byte) {
    		case -1: __string=new String(__s).intern(); __strings[__string_length++] = __string; __string = "";__string_length = 1;++__byte; continue;
    		case 0: __string=new String(__s).intern(); __strings[__string_length++] = __string; __string = "";__string_length = 2;++__byte; continue;
    		case 1: __string=new String(__s).intern(); __strings[__string_length++] = __string; __string = "";__string_length = 3;++__byte; continue;
    		case 2: __string=new String(__s).intern(); __strings[__string_length++] = __string; __string = "";__string_length = 4;++__byte; continue;
    		case 3: __string=new String(__s).intern(); __strings[__string_length++] = __string; __string = "";__string_length = 5;++__byte; continue;
    		case 4: __string=new String(__s).intern(); __strings[__string_length++] = __string; __string = "";__string_length = 6;++__byte; continue;
    		case 5: __string=new String(__s).intern(); __strings[__string_length] = __string; break decode;
    		}
    	}
    	// Assigned only after all seven slots are set.
    	strings = __strings;
    }
}

package synevio.types.trading;

import synevio.types.Utils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Sorted set of security definitions with lookup by exchange-encoded symbol.
 * Lookups start at the first definition for the symbol's base symbol and
 * scan forward while the base symbol matches.
 */
public class SecurityDefinitionList extends TreeSet<SecurityDefinition> {

 /**
  * One reusable key is reshaped on each lookup, and locking on it serializes lookups on this list.
  */
 private SecurityDefinition mSearchKey = null;

	private static final long serialVersionUID = 1L;

	public SecurityDefinitionList() {
    super(new SecurityDefinition.SecurityDefinitionComparator());
  }

  public SecurityDefinitionList(Collection<SecurityDefinition> data) {
    this();
    boolean z = SecurityDefinition.z;
    Iterator<SecurityDefinition> it = data.iterator();
    // when z is set, the first element is read without a hasNext check
    boolean skipCheck = z;
    while (skipCheck || it.hasNext()) {
      skipCheck = false;
      add(it.next());
    }
  }
  public SecurityDefinitionList(Comparator<SecurityDefinition> comparator) {
	  super(comparator);
  }
  public SecurityDefinition get(String symbolKey) {
	  boolean z = SecurityDefinition.z;
	  // getSearchKey creates the key on first use, and the field is then used directly.
	  synchronized (getSearchKey()) {
    mSearchKey.minForSym(symbolKey);
    String baseSymbol = mSearchKey.getBaseSymbol();
    Iterator<SecurityDefinition> it = tailSet(mSearchKey).iterator();
    boolean skipCheck = z;
    while (skipCheck || it.hasNext()) {
	    skipCheck = false;
	    SecurityDefinition s = it.next();
	    if (s == null && !z) continue;
    	// Only a definition equal to the key is returned. Neighbours sharing the base symbol are
    	// skipped.
    	if (s.getBaseSymbol().equals(baseSymbol) || z) {
    		if (s.equals(mSearchKey))
   		   return s;
    	} else {
    		// The set is sorted, so once the base symbol differs no later entry can match.
    		return null;
    	}
    }
	  }
    return null;
  }
  /**
   * Search by separate exchange and symbol
   * @param exchName
   * @param baseSymbol
   */
  public SecurityDefinition get(String exchName, String baseSymbol) {
	  return get(Utils.encodeExchangeAndSymbol(exchName, baseSymbol));
  }
  
	private synchronized SecurityDefinition getSearchKey() {
		if (mSearchKey == null) mSearchKey = new SecurityDefinition();
		return mSearchKey;
	}	  
  public SecurityDefinition getExchSym(String exchSym) {
	  return get(exchSym);
  }
  
  /**
   * The first symbol's exchange prefixes the 
   * symbol when searching for the desired
   * symbol.
   * @param symbol
   */
  public SecurityDefinition getSymbol(String symbol) {
	  // An empty list gives null. Otherwise the exchange of the first definition in sort order is
	  // used for every lookup.
	  if (size() == 0) return null;
	  return get(Utils.encodeExchangeAndSymbol(first().getExchange(), symbol));
  }
  
  /**
   * Intersection of two lists; a null list yields a copy of the other one.
   * @param s1
   * @param s2
   */
  public static SecurityDefinitionList intersect(SecurityDefinitionList s1, SecurityDefinitionList s2) {
	  boolean z = SecurityDefinition.z;
	  SecurityDefinitionList result = new SecurityDefinitionList();
	  // The result is always a new list with the default comparator, even when one input is null.
	  if (s1 == null && s2 == null) {
		  return result;
	  } else if (s1 == null) {
		  result.addAll(s2);
		  return result;
	  } else if (s2 == null) {
		  result.addAll(s1);
		  return result;
	  }
	  // iterate over the smaller list
	  if (s1.size() < s2.size()) {
		  SecurityDefinitionList temp = s1;
		  s1 = s2;
		  s2 = temp;
	  }
	  Iterator<SecurityDefinition> it = s2.iterator();
	  boolean skipCheck = z;
	  while (skipCheck || it.hasNext()) {
		  skipCheck = false;
		  SecurityDefinition s = it.next();
		  if (s1.contains(s)) result.add(s);
	  }
	  return result;
  }
  /**
   * Compare two SecurityDefinition lists
   * @param s1
   * @param s2
   * @return true if they are identical.
   */
  public static boolean equalLists(SecurityDefinitionList s1, SecurityDefinitionList s2) {
	  boolean z = SecurityDefinition.z;
	  if (s1 == null && s2 == null) {
		  return true;
	  }
	  if (s1 == null || s2 == null ) {
		  return false;
	  }
	  // Sizes are checked first, so it2 cannot run out inside the loop. The comparison is element
	  // by element in sort order.
	  if (s1.size() != s2.size()) {
		  return false;
	  }
	  Iterator<SecurityDefinition> it1 = s1.iterator();
	  Iterator<SecurityDefinition> it2 = s2.iterator();
	  boolean skipCheck = z;
	  while(skipCheck || it1.hasNext()) {
		  skipCheck = false;
		  SecurityDefinition x = it1.next();
		  
		  SecurityDefinition y = it2.next();
		  if (!(x.equals(y))) return false;
	  }
	  return true;
  }
  /**
   * Is there at least one security definition with symbol equal
   * to the search symbol?
   * @param symbol
   */
  public boolean containsMatchingSymbol(String symbol) {
	  boolean z = SecurityDefinition.z;
	  Iterator<SecurityDefinition> it = iterator();
	  boolean skipCheck = z;
	  while(skipCheck || it.hasNext()) {
	  skipCheck = false;
	  // This matches the plain symbol, not the exchange-encoded key, so every entry is scanned.
	  if (symbol.equals(it.next().getSymbol())) {
		  return true;
	  }
	  }
	  return false;
  }
}

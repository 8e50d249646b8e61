/*
 * Mutable pair of strings. Two pairs are equal when both their left and right strings are equal,
 * and a pair prints as left, a hyphen, then right, such as A-B.
 */
package synevio;

public class StringPair {
	public String left;
	public String right;
		
	public boolean equals(Object o) {
		return ((StringPair)o).left.equals(left) && ((StringPair)o).right.equals(right);
	}
	
	public String toString() {
		return left + "-" + right;
	}
	
}

/*
 * Mutable holder for two Integer values; the no-argument constructor sets both to -1.
 */
package synevio;

public class IntegerPair
{
    public Integer first;
    public Integer second;
    
    public IntegerPair() {
        this.first = -1;
        this.second = -1;
    }
    
    public IntegerPair(final Integer first, final Integer second) {
        this.first = first;
        this.second = second;
    }
}

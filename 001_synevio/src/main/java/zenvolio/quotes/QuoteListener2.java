/*
 * Marker interface that adds nothing to what BaseListener declares.
 */
package zenvolio.quotes;

public interface QuoteListener2 extends BaseListener {
    
}

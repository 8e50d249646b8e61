/*
 * IndexRangeBase preset; the no-argument constructor gives backtest on with a three-day delta.
 */
package synevio;

public class DefaultSettings extends IndexRangeBase {
  private static final long serialVersionUID = 1L;
  
  private static final DefaultSettings DEFAULT = new DefaultSettings();
  
  public DefaultSettings() {
  
    this(true, 3);
  }
    
  public DefaultSettings(boolean backtest, int daysDelta) {
  
    // The middle argument is fixed at -1 for every instance.
    super(backtest, - 1, daysDelta);
  }  
}

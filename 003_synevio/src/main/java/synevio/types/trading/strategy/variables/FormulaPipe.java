package synevio.types.trading.strategy.variables;

public class FormulaPipe<T> {
  FormulaPipe<T> next;
  
  /**
   * Override this method if you wish to tweak with a new value from a Formula;
   * Otherwise, do nothing with it, and it will pass it through. 
   * 
   * @param newValue A new value from a child formula is attempting to be set on parent, 
   * @param forFormula the formula the value is meant for
   * @return the value to pass on
   */
  public T computeNextValue(T newValue, Formula<T> forFormula) { return newValue; }
  
  public void append(FormulaPipe<T> n) {
    if (next==null) {
      next=n;
      return;
    }
    next.append(n);
  }
  
  public void setNext(FormulaPipe<T> p) {
    this.next = p;
  }
  
}

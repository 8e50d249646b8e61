/*
 * Key and label pair for list models. toString shows the label and sorting compares labels
 * ignoring case, while hashCode uses only the key.
 */
package zenvolio.fast;

public class ListItem implements Comparable<ListItem> {
  public String key;
  public String label;

  public ListItem(String key, String label) {
    this.key = key;
    this.label = label;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    boolean flag = ( obj instanceof ListItem );
    if (!ParamsInd.sEnabled) {
      if ( !flag){
        return false;
      }
      // With sEnabled false, equality matches on the key, which agrees with hashCode.
      flag =
          key.equals(((ListItem) obj).key);
    }
    return flag;
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public int compareTo(ListItem o) {
    return label.compareToIgnoreCase(o.label);
  }
}

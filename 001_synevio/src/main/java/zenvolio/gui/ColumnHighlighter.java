/*
 * A callback that marks one table column as highlighted, by its index.
 */
package zenvolio.gui;

public interface ColumnHighlighter {
  public void setHighlightedColumn(int  i) ;
}

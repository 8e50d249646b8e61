package synevio.orderentry.tables;

/**
 * Told the value of a table cell editor when it is committed.
 */
public interface CellValueListener {
  void valueChanged(Object value);
}

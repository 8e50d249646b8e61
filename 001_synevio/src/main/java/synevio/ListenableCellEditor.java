/*
 * Minimal Swing cell editor that is also a ChangeListener and forwards change events to its own
 * set of CellValueListeners. Standard CellEditorListeners are kept in an EventListenerList and
 * reached only through the protected fire methods. stateChanged calls notifyListeners, which reads
 * getCellEditorValue once and passes that value to every registered CellValueListener.
 */
package synevio;

import synevio.orderentry.tables.CellValueListener;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ListenableCellEditor
  implements CellEditor, ChangeListener
{
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * A HashSet, so adding the same listener twice keeps one entry, and the order in which listeners
   * are called is unspecified.
   */
  protected Set<CellValueListener> listeners = new HashSet<CellValueListener>();

  protected AmountSpinner host;

  public void addListener(CellValueListener listener)
  {
    listeners.add(listener);
  }

  @Override
  public Object getCellEditorValue()
  {
    // Returns null here, so notifyListeners delivers null unless a subclass overrides this method.
    return null;
  }

  @Override
  public boolean isCellEditable(EventObject anEvent)
  {
    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject anEvent)
  {
    return false;
  }

  @Override
  public boolean stopCellEditing()
  {
    return true;
  }

  @Override
  public void cancelCellEditing()
  {
  }

  @Override
  public void addCellEditorListener(CellEditorListener l)
  {
    listenerList.add(CellEditorListener.class, l);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener l)
  {
    listenerList.remove(CellEditorListener.class, l);
  }

  protected void fireEditingStopped()
  {
    Object listeners[] = listenerList.getListenerList();
    // The listener array holds class and listener pairs, so stepping back by two from the end
    // visits the most recently added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == CellEditorListener.class)
      {
        ((CellEditorListener) listeners[i + 1]).editingStopped(new ChangeEvent(this));
      }
    }
  }

  protected void fireEditingCanceled()
  {
    Object listeners[] = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == CellEditorListener.class)
      {
        ((CellEditorListener) listeners[i + 1]).editingCanceled(new ChangeEvent(this));
      }
    }
  }

  public void notifyListeners()
  {
    Object value = getCellEditorValue();
    for (CellValueListener l : listeners)
    {
      l.valueChanged(value);
    }
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    notifyListeners();
  }
}

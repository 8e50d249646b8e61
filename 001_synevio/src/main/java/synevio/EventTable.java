/*
 * A single-selection JTable owned by an AlertWindow that uses the window's shared font and pushes
 * events into the window's event model.
 */
package synevio;

import synevio.types.alerts.UserEvent;

import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class EventTable extends JTable{
	
	private static final long serialVersionUID = 1L;
	
	final AlertWindow owner;
	
	public EventTable(final AlertWindow hostFrame, final TableModel model, 
			final TableColumnModel columnModel){
		
		super(model, columnModel);
		owner = hostFrame;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setFont(AlertWindow.font);
	}


	/**
	 * Adds each event through copy(). An exception on one event is printed and the loop goes on
	 * with the rest. A null list throws NullPointerException.
	 */
	void addEvents(final List<UserEvent> events){
		
		for(final UserEvent evt: events){
			try{
				owner.eventModel.addEvent(evt.copy());
			}catch(final Exception e){
				e.printStackTrace();
			}
		}		
	}	
}

/*
 * A tabbed pane whose tabs can be dragged to new positions; it also holds close, change and move
 * listener lists and a list of marked indexes. A drag is two dropTab calls: one with hovering true
 * saves the source index and starts the drag on the enclosing ChartContext; one with hovering
 * false ends it and moves the tab if the indexes are valid. moveTab rebuilds the tab at its target
 * and notifies move listeners.
 */
package synevio;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import zenvolio.fast.AppContext2;
import zenvolio.fast.ChartContext;
import ui.ChangeHandler;
import ui.Event2;
import ui.Listener;
import ui.Marker;
import ui.SelectionEvent;

public class ReorderableTabbedPane extends JTabbedPane
{
	public static final long serialVersionUID = 1L;

	public boolean hovering = false;
	public ArrayList<Listener> closeListeners;
	public ArrayList<Marker> changeListeners;
	public ArrayList<ChangeHandler> moveListeners;
	public ArrayList<Integer> markedIndexes;
	
	/**
	 * Source index saved while a drag hovers; -1 means no drag is pending.
	 */
	int pendingMove = -1;
	
	boolean movable;
	public boolean restricted;
	public boolean wrapped;
	
	public ArrayList<JMenuItem> menuItems;
	
	public ReorderableTabbedPane()
	{
		this(JTabbedPane.TOP);
	}
	
	public ReorderableTabbedPane(int tabPlacement)
	{
		this(tabPlacement, JTabbedPane.SCROLL_TAB_LAYOUT, false, false, false);			
	}
	
	public ReorderableTabbedPane(int tabPlacement, int tabLayoutPolicy, boolean restricted, boolean wrapped, boolean movable)
	{
		super(tabPlacement, tabLayoutPolicy);
		this.setFont(AppContext2.getInstance().fontOfSize(12));
		
		this.wrapped = wrapped;
		this.menuItems = new ArrayList<JMenuItem>();
		this.restricted = restricted;
		this.movable = movable;
		
		this.closeListeners = new ArrayList<Listener>();
		this.changeListeners = new ArrayList<Marker>();
		this.moveListeners = new ArrayList<ChangeHandler>();
		this.markedIndexes = new ArrayList<Integer>();
	}

	public void updateUI()
	{
		setUI(new ui.TabController());
	}
	
	public void dropTab(boolean hovering, int index)
	{
		if(!movable) return;
		if(getTabCount() < 2) return;
		// Repeated hover calls during one drag only repaint, so the first saved source index is
		// kept.
		if(this.hovering && hovering) 
		{
			repaint();
			return;
		}
		
		// Find the enclosing ChartContext
		Component parent = this.getParent();
		boolean found = parent instanceof ChartContext;
		
		// Walks up the parent chain until a ChartContext is found; the drag's start and end are
		// reported to that context.
		while(!found)
		{
			parent = parent.getParent();
			found = parent instanceof ChartContext;
		}
		this.hovering = hovering;
		
		if(this.hovering)
		{
			ChartContext.beginTabDrag((ChartContext)parent);
			pendingMove = index;
			this.repaint();
			return;
		}
		
		ChartContext.endTabDrag((ChartContext)parent);
		if(pendingMove < 0)
		{
			pendingMove = -1;
			return;
		}
		
		if(pendingMove == index)
		{
			pendingMove = -1;
			return;
		}
		
		// For example, with three tabs a pending index of 3 or a target of -1 cancels the move
		// instead of reaching moveTab.
		if(pendingMove >= this.getTabCount() || index < 0)
		{
			pendingMove = -1;
			return;
		}
		
		moveTab(pendingMove, index);
		pendingMove = -1;
		
		this.repaint();
	}
	
	public void markIndex(int index)
	{
		if(markedIndexes.contains(index)) return;
		markedIndexes.add(index);
	}
	
	/**
	 * Returns true only when the pane is restricted and the index is unmarked; an unrestricted
	 * pane allows no index.
	 */
	public boolean isIndexAllowed(int index)
	{
		if(restricted)
		{
			if(!markedIndexes.contains(index)) 
			{
				return true;
			}
		}
		return false;
	}
	
	public void addCloseListener(Listener listener)
	{
		// Listeners given to an unrestricted pane are dropped, so fireTabClosing notifies anyone
		// only in restricted mode.
		if(restricted) closeListeners.add(listener);
	}
	
	public void addChangeListener(Marker listener)
	{
		changeListeners.add(listener);
	}
	
	public void addMoveListener(ChangeHandler listener)
	{
		moveListeners.add(listener);
	}
	
	public void addMenuItem(JMenuItem item)
	{
		this.menuItems.add(item);
	}
	
	@Override
	public void removeTabAt(int index)
	{
		super.removeTabAt(index);
	}
	
	public void fireTabClosing(int index)
	{
		if(this.closeListeners.size() == 0) return;
		
		Event2 evt = new Event2(this, index);
		
		for(Listener lst : this.closeListeners)
		{
			try
			{
				lst.handle(evt);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public void moveTab(int origIndex, int newIndex)
	{
		String title = this.getTitleAt(origIndex);
		Icon icon = this.getIconAt(origIndex);
		Component cmp = this.getComponentAt(origIndex);
		String tip = this.getToolTipTextAt(origIndex);
		int sel = this.getSelectedIndex();
		boolean isSel = origIndex == sel;
		
		if (isSel) setSelectedIndex(newIndex);
		// Title, icon, component and tooltip are captured first because removal discards them; the
		// tab is then inserted at newIndex in the shortened list.
		super.removeTabAt(origIndex);
		this.insertTab(title, icon, cmp, tip, newIndex);

		if (moveListeners.size() > 0)
		{
			SelectionEvent evt = new SelectionEvent(this, origIndex, newIndex);
			
			// Each listener runs in its own try block, so one that throws does not stop the rest.
			for(ChangeHandler lst : moveListeners)
			{						
				{
					try
					{
						lst.handleEvent(evt);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		
		// Selection is set again after the listeners run, so the moved tab stays selected.
		if (isSel) setSelectedIndex(newIndex);
	}
	
	@Override
	public void validate()
	{
		super.validate();
	}
}

/*
 * Shows a scrollable list of entries beside a row-header column of NamedToggle check items, one
 * per entry, with both lists using 20-pixel rows so they line up. setItems must run before
 * setChecked or handleClick, because it builds both lists and stores them in the fields those
 * methods read. handleClick takes a mouse event on the header, flips that row's toggle and selects
 * the matching content row. It then repaints and reports the row index, the entry and the new
 * state to every registered Logger2. The static accessors let helper listeners in the package
 * reach this pane's listener list and content list.
 */
package zenvolio.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class CheckListScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;
	/**
	 * Row-header list whose model holds the NamedToggle items from createItems; its row indexes
	 * match those of contentList.
	 */
	private JList headerList;
	private JList contentList;
	/**
	 * Receivers of handleClick's reports, in the order they were added; adding the same listener
	 * twice makes it receive each report twice.
	 */
	private LinkedList<Logger2> listeners;

	public static String[] strings;

	// Decodes the XOR-masked string table
	static
	{
		String[] strings_s = new String[7];
		String[] strings3 = strings_s;
		int n = 0;
		String temp2 = "";
		int i = -1;

		// Each pass unmasks temp2 with a five-value key picked by character position modulo 5,
		// stores the result in slot n and moves to the next slot; slot 6 is the last and ends the
		// loop.
		while( true )
		{
			int n2 = 0;
			char data3[] = temp2.toCharArray();
			int n3 = data3.length;

			for( ; n2 < n3; ++n2 )
			{
				switch( n2 % 5 )
				{
					case 0:
						i = 40;
						break;
					case 1:
						i = 46;
						break;
					case 2:
						i = 7;
						break;
					case 3:
						i = 116;
						break;
					default:
						i = 13;
				}

				data3[n2] = (char)(data3[n2] ^ i);
			}

			temp2 = new String(data3).intern();

			switch( n )
			{
				case 0:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 1;
					continue;

				case 1:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 2;
					continue;

				case 2:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 3;
					continue;

				case 3:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 4;
					continue;

				case 4:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 5;
					continue;

				case 5:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 6;
					continue;

				default:
					strings3[n] = temp2;
			}

			break;
		}

		strings = strings_s;
	}

	public CheckListScrollPane()
	{
		this.listeners = new LinkedList<Logger2>();
	}

	/**
	 * Replaces both views on every call. The entries are copied in iteration order, so content row
	 * i and header toggle i always refer to the same entry, and an empty list gives two empty
	 * lists. Listeners added through addListener are kept, but every check state resets because
	 * new toggles are made.
	 */
	public void setItems( List<? extends Object> entries)
	{
		JList listHeader = new JList(createItems(entries.size()));

		Object[] objects = new Object[entries.size()];
		int c = -1;
		Iterator iter = entries.iterator();

		while( iter.hasNext() )
		{
			objects[++c] = iter.next();
		}

		JList listContent = new JList( objects );

		// Single selection keeps at most one highlighted content row, and handleClick sets that
		// row to the clicked header row.
		listContent.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		listContent.addMouseListener( new ToggleSelectionListener(this, listContent, listHeader ) );
		listContent.addListSelectionListener( new ListSelectionHandler( this ) );

		listHeader.setCellRenderer(new ListItemRenderer(this));
		listHeader.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		listHeader.addMouseListener( new ClickForwarder( this ) );

		this.setRowHeaderView( listHeader );
		this.setViewportView( (Component) listContent );

		// The header copies the content list's fixed height so that row i sits at the same y in
		// both lists; with 20-pixel rows, row 3 starts at y=60 in each.
		listContent.setFixedCellHeight(20);
		listHeader.setFixedCellHeight(listContent.getFixedCellHeight());
		listHeader.setFixedCellWidth(20);

		this.contentList = listContent;
		this.headerList = listHeader;
	}

	/**
	 * Changes a toggle without notifying listeners, unlike handleClick. idx must lie in 0..size-1
	 * of the last setItems list, and setItems must already have run.
	 */
	public void setChecked(int idx, boolean value)
	{
		NamedToggle toggle = (NamedToggle) headerList.getModel().getElementAt(idx);

		toggle.setSelected(value);
		headerList.repaint();
	}

	public void handleClick( MouseEvent e )
	{
		final boolean flag = AppFlags.flag;
		// locationToIndex returns -1 for an empty list, so such clicks are ignored; on a non-empty
		// list a point below the last row maps to the nearest row.
		int idx = headerList.locationToIndex(e.getPoint());

		if( idx < 0 )
			return;

		NamedToggle toggle = (NamedToggle) headerList.getModel().getElementAt(idx);

		boolean isSelected = toggle.getSelected();

		// The state is inverted only when AppFlags.flag is false; when it is true, the toggle is
		// rewritten with its current value.
		if( !flag )
			isSelected = !isSelected;

		toggle.setSelected(isSelected);
		contentList.setSelectedIndex( idx );
		headerList.repaint();

		// Each listener gets the row index, the content entry at that index and the new state;
		// clicking an unchecked row 2 sends (2, entry 2, true).
		Iterator iter = listeners.iterator();

		while( iter.hasNext() )
		{
			Logger2 l = (Logger2) iter.next();
			ListModel model =  contentList.getModel();
			l.logDetailed(idx,model.getElementAt(idx),isSelected);
		}
	}

	public void addListener (Logger2 l)
	{
		listeners.add(l);
	}

	/**
	 * Builds one NamedToggle with an empty name per row. When AppFlags.flag is true the loop never
	 * runs, and the array keeps size null slots.
	 */
	private NamedToggle[] createItems(int size)
	{
		final boolean flag = AppFlags.flag;
		NamedToggle[] items = new NamedToggle[size];
		int i = 0;

		while( !flag )
		{
			if( i < size )
				items[i] = new NamedToggle(this, "");
			else
				break;

			++i;
		}

		return items;
	}

	/**
	 * Gives package classes that hold only the pane access to its listener list.
	 */
	static LinkedList getListeners( CheckListScrollPane _instance )
	{
		return _instance.listeners;
	}

	static JList getContentList( CheckListScrollPane _instance )
	{
		return _instance.contentList;
	}
}

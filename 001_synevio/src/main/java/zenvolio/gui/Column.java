package zenvolio.gui;

/** A column of a DateTableModel. */
public class Column {
	public String name;
}

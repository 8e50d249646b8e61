package zenvolio.gui;

import javax.swing.table.TableColumn;

/** A table column whose header spans the columns after it. */
@SuppressWarnings("serial")
public class SpanColumn extends TableColumn {
	protected int span;

	public SpanColumn(int modelIndex, int span) {
		super(modelIndex);
		this.span = span;
	}

	public int getSpan() {
		return span;
	}
}

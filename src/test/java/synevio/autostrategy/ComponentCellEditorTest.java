/*
 * Checks that stopping an edit on a ComponentCellEditor built with no component tells a registered
 * CellEditorListener exactly once.
 */
package synevio.autostrategy;

import static org.junit.Assert.assertEquals;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.Test;

public class ComponentCellEditorTest {

	@Test
	public void theTableHearsWhenTheEditStops() {
		ComponentCellEditor editor = new ComponentCellEditor(null, true);
		// An array lets the anonymous listener count; it must end at 1, so a stop reported twice
		// also fails.
		final int[] stopped = {0};
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				stopped[0]++;
			}

			public void editingCanceled(ChangeEvent e) {
			}
		});
		editor.stopCellEditing();
		assertEquals(1, stopped[0]);
	}
}

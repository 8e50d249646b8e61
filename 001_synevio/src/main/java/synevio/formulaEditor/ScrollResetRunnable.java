/*
 * When run, scrolls the toolbar's auxScroll to its top-left corner; editor must be assigned before
 * run.
 */
package synevio.formulaEditor;

class ScrollResetRunnable implements Runnable {
	FormulaToolbar editor;
	
	@Override
	public void run() {
		editor.auxScroll.getVerticalScrollBar().setValue(0);
		editor.auxScroll.getHorizontalScrollBar().setValue(0);
	}
	
}

/*
 * When run, scrolls the toolbar's auxScroll back to the top, leaving the horizontal position
 * unchanged.
 */
package synevio.formulaEditor;

class VerticalScrollResetRunnable implements Runnable {
	FormulaToolbar editor;
	
	@Override
	public void run() {
		editor.auxScroll.getVerticalScrollBar().setValue(0);
	}
	
}

package synevio.formulaEditor;

class ScrollToTopTask implements Runnable {
    
    FormulaEditor editor;

    @Override
    public void run() {
        // Scroll in both directions in order to scroll to the top
        editor.spareScroll.getVerticalScrollBar().setValue(0);
        editor.spareScroll.getHorizontalScrollBar().setValue(0);
    }
}

package synevio.formulaEditor;

class VerticalScrollResetTask implements Runnable {
    
    FormulaEditor editor;

    @Override
    public void run() {
        // Scroll back to the top
        editor.spareScroll.getVerticalScrollBar().setValue(0);
    }
}

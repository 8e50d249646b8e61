/*
 * Runnable that gives keyboard focus to the editor's exchange input field and selects all of its
 * text.
 */
package synevio;

class FocusSelectTask implements Runnable {
    private final AlertEditor context;
    final AlertTableModel owner;

    FocusSelectTask(AlertTableModel owner, AlertEditor context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        this.context.exchangeField.input.requestFocus();
        this.context.exchangeField.input.selectAll();
    }
}

/*
 * When run, requests keyboard focus for the given editor's value field; the owner reference is
 * only stored.
 */
package synevio;

class FocusTask implements Runnable {
    final AlertWindow owner;

    private final AlertEditor view;
    
    FocusTask(AlertWindow owner, AlertEditor view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public void run() {
        view.valueField.requestFocus();
    }
}

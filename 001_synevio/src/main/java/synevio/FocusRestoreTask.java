/*
 * Runnable that hands focus back to the owning FilteredTextField when GlobalState.mode is 0 and
 * focus moved to an AppConfig component.
 */
package synevio;

import java.awt.event.FocusEvent;

class FocusRestoreTask implements Runnable {

    private final FocusEvent event;

    final FilteredTextField owner;

    FocusRestoreTask(FilteredTextField owner, FocusEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        if (GlobalState.mode == 0 && event.getOppositeComponent() instanceof AppConfig) {
            owner.requestFocusInWindow();
        }
    }
}

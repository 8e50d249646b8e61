/*
 * Hands the value of each ui.Event2 it receives to ParamPanel.forwardValue, together with the
 * panel given at construction.
 */
package synevio.strategyframe;

class ForwardingValueListener implements ui.Listener{

    final ParamPanel panel;

    ForwardingValueListener(ParamPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handle(ui.Event2 event) {
        ParamPanel.forwardValue(panel, event.getValue());
    }


}

/*
 * Sends every mouse click, single or double, to OptionChainFrame.onResultDoubleClick together with
 * the ExportType fixed at construction; the frame decides what to do with the click count.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowClickListener extends MouseAdapter {
    final OptionChainFrame handler;
    private final ExportType target;

    RowClickListener(OptionChainFrame symbolFinderFrame, ExportType marketType) {
        this.handler = symbolFinderFrame;
        this.target = marketType;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        this.handler.onResultDoubleClick(this.target, mouseEvent);
    }
}

package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowClickListener extends MouseAdapter {
    final SymbolFinderFrame handler;
    private final MarketType target;

    RowClickListener(SymbolFinderFrame symbolFinderFrame, MarketType marketType) {
        this.handler = symbolFinderFrame;
        this.target = marketType;
    }

    public void mouseClicked(MouseEvent mouseEvent) {
        this.handler.onResultDoubleClick(this.target, mouseEvent);
    }
}

/*
 * Background task that fetches the net positions for the panel's instrument and consolidates them
 * using the average of both sides. Back on the event thread, it stores the single resulting
 * position, or an empty Position, on the QuotePanel and refreshes its display.
 */
package synevio;

import synevio.types.account.AverageMethod;
import synevio.types.account.Position;
import synevio.types.account.PositionSet;

import javax.swing.SwingWorker;

public class PositionConsolidator extends SwingWorker<Position, Position> {
	
	final QuotePanel owner;
	
	public PositionConsolidator(QuotePanel quotePanel) {
		this.owner = quotePanel;
	}
	
	@Override
	protected Position doInBackground() throws Exception {
		PositionSet positions = owner.accountPositions.getNetPositionsFinalForExchSym(owner.model.name);
		
		positions = Lorritix.client.consolidatePositions(positions, AverageMethod.AVG_OF_BOTH_SIDES);
		
		// Consolidation is expected to yield at most one position per instrument; this check runs
		// only with assertions enabled.
		assert positions.size() <= 1;
		
		if (positions.size() == 0)
			return new Position();
		else
			return positions.get(0).copy(false);
	}

	@Override
	protected void done() {
		try {
			// get rethrows any background failure; the failure is logged and the panel keeps its
			// previous position.
			owner.position = get();
			
			owner.updatePosition();
		} catch (Exception ex) {
			QuotePanel.logger.error(ex, ex);			
		}
	}
	
}

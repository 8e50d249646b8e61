/*
 * Runnable that registers the PositionsFrame as a listener on each account in the list and
 * reinitializes that account. It then polls every account until it is initialized before setting
 * the frame's loaded flag.
 */
package synevio;

import synevio.types.account.AccountPositions;

import java.util.ArrayList;
import java.util.Iterator;

class PositionsInitializer implements Runnable {
	
	final PositionsFrame owner;
	
	private final ArrayList positionsList;
		
	PositionsInitializer(PositionsFrame alertWindow, ArrayList list) {
		this.owner = alertWindow;
		
		this.positionsList = list;
	}
	
	@Override
	public void run() {
		// Every account starts reinitializing before any waiting begins.
		for (Iterator i = positionsList.iterator(); i.hasNext();) {
			AccountPositions p = (AccountPositions) i.next();
			
			p.addListener(owner);

			p.reinitializeAccount();
		}

		// Wait until every account has finished initializing
		for (Iterator i = positionsList.iterator(); i.hasNext();) {
			AccountPositions p = (AccountPositions) i.next();

			// Polls every 100 ms with no timeout and swallows interrupts, so the loop exits only
			// once isInited returns true.
			while (true) {
				if (p.isInited())
					break;
			
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) { }
			}
		}

		this.owner.loaded = true;
	}
	
}

/*
 * Callback contract for account positions: told when loading ends, with a success flag, when
 * positions change, and when their prices change.
 */
package synevio.types.account;

public interface AccountPositionsChangeListener {

	public void accountPositionsLoaded(AccountPositions acctPositions, boolean success);
	
	public void accountPositionsChanged(AccountPositionsChangeEvent acctPositionsChangeEvent);
	
	public void accountPositionsPriceChanged(AccountPositionsPriceChangeEvent acctPositionsPriceChangeEvent);

}

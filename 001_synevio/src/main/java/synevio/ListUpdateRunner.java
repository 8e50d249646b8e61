/*
 * Runnable that, when run, passes its captured list to the owning AccountSelector2's
 * refreshAccounts.
 */
package synevio;

import java.util.List;

class ListUpdateRunner implements Runnable{

	final AccountSelector2 owner;
	private final List items;

	ListUpdateRunner(AccountSelector2 owner, List items){
		this.owner=owner;
		this.items=items;
	}

	@Override
	public void run(){

		owner.refreshAccounts(items);

	}

}

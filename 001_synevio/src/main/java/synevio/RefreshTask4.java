/*
 * Asks the target obtained from its RefreshOwner to refresh, passing true.
 */
package synevio;

class RefreshTask4 implements Runnable {
	final RefreshOwner owner;

	RefreshTask4(RefreshOwner refreshOwner) {
		owner = refreshOwner;
	}

	@Override
	public void run() {
		RefreshOwner.getTarget(owner).refresh(true);
	}
}

package synevio;

class EvRunner implements Runnable{

	final AccountPositionsFrame owner;

	private EvRunner(AccountPositionsFrame owner){
		this.owner=owner;
	}

	// Package-level entry point for the owning frame.
	EvRunner(AccountPositionsFrame owner,EvRunner unused){
		this(owner);
	}

	@Override
	public void run(){
		AccountPositionsFrame.refreshView(owner);
	}
	
}

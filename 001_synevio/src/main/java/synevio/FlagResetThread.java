package synevio;

 class FlagResetThread extends Thread {
	
	final Market owner;
	
	private FlagResetThread(Market owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		while (true) {
			try {
				// Clear the active flag of each entry taken from the queue
				owner.pending.take().entry.active = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 			
		}	
	}  

	FlagResetThread(Market owner, FlagResetThread unused) {
		this(owner);
	}
  
}

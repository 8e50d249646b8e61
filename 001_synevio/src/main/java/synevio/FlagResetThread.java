package synevio;

 class FlagResetThread extends Thread {
	
	final SecurityInternalFrame owner;
	
	private FlagResetThread(SecurityInternalFrame owner) {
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

	FlagResetThread(SecurityInternalFrame owner, FlagResetThread unused) {
		this(owner);
	}
  
}

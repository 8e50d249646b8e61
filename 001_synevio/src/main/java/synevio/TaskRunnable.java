package synevio;

//Task runnable
 class TaskRunnable implements Runnable {
	
	// Data members
	final ScrollHolder target;
	
	TaskRunnable(ScrollHolder target) {
		// Initialize data members
		this.target = target;
	}
	
	// Run task
	@Override
	public void run() {
		target.update();
	}
  
}

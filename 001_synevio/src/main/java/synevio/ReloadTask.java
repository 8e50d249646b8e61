/*
 * Runnable that, when run, asks the owning AppConfig to reload everything.
 */
package synevio;

 class ReloadTask implements Runnable {
	
	final AppConfig owner;
	
	ReloadTask(AppConfig owner)	{ this.owner = owner; }
	
	public void run() {
		owner.reloadAll();		
	}
   
}

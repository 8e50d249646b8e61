/*
 * Runnable that calls doPriors on the given order-record handler when an executor runs it.
 */
package synevio.clients;

class OrderRecordHandlerPriorsTask implements Runnable {
	
	final AccountClient.OrderRecordHandler handler;
	
	OrderRecordHandlerPriorsTask(AccountClient.OrderRecordHandler handler) {
		this.handler = handler;
	}
	
	public void run() {
		handler.doPriors();
	}
	
}

/*
 * Runnable that asks the target to maximize itself and discards any exception thrown.
 */
package zenvolio.fast;

class MaximizeTask implements Runnable {
	 final ChartContext target;

	MaximizeTask(ChartContext target) {
		this.target = target;
	}

	@Override
	public void run() {
		try {
			target.setMaximum(true);
		} 
		catch (Exception e1) {}
		
	}

}

/*
 * When run, passes a constant label and the dialog's current items to the ListDialog's setItems.
 */
package synevio.formulaEditor;

class ControllerTaskA implements Runnable {
	final ListDialog controller;
	private static final String label = "";
	
	ControllerTaskA(ListDialog controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.setItems(label, controller.items);	
	}
}

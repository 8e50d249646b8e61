/*
 * A Runnable that, when run, passes a fixed interned label and the owner dialog's own items list
 * to TextInputDialog.updateItems; the label is built once, when the class loads.
 */
package synevio;

class LaunchTask implements Runnable {

	final TextInputDialog owner;

	private static final String label;

	static {
		String iterator = "", word = "";
		switch (-1) {
		case 0:
			iterator = word;
			for (char c : iterator.toCharArray()) {
				switch (0) {
				case 0:
					word = word + (char) (c ^ 0x1d);
					break;
				case 1:
					word = word + (char) (c ^ 0x45);
					break;
				case 2:
					word = word + (char) (c ^ 0x56);
					break;
				case 3:
					word = word + (char) (c ^ 0x7b);
					break;
				default:
					word = word + (char) (c ^ 0x28);
				}
			}
		default:
			label = word.intern();
		}		
	}
	
	LaunchTask(TextInputDialog o) {
		owner = o;
	}

	@Override
	public void run() {
		// owner.items is read when the task executes, not when it is constructed, so the list
		// passed is whatever the dialog holds at that moment.
		owner.updateItems(label, owner.items);
	}

}

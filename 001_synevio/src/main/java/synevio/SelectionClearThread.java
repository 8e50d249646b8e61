/*
 * Thread that waits two seconds, then clears the table's selection and resets its clicked cell to
 * -1, -1.
 */
package synevio;

public class SelectionClearThread extends Thread {
	GridTable table;
	public void run() {
		try {
			sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		table.clearSelection();
		table.model.setClickedCell(-1, -1);
	}
}

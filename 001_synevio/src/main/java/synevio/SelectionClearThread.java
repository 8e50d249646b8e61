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
		table.model.setHighlight(-1, -1);
	}
}

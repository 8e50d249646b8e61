package synevio;

import synevio.types.news.NewsHeadline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The headlines of the news window, newest first, at most {@link NewsFrame#rowHeight} of them, each a time and a
 * headline cell. It keeps the selected headline, whose story {@link #load()} fetches, and the text last searched for.
 */
class HeadlineTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	final NewsFrame owner;
	final List<NewsHeadline> headlines = new ArrayList<NewsHeadline>();
	final List<GradientLabel2[]> cells = new ArrayList<GradientLabel2[]>();
	String filter = "";
	int selectedIndex = -1;
	int searchResultRow = -1;
	String loadedData;
	NewsHeadline loadedInfo;

	HeadlineTableModel(NewsFrame owner) {
		this.owner = owner;
	}

	public int getRowCount() {
		return headlines.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public synchronized Object getValueAt(int row, int column) {
		return row < cells.size() ? cells.get(row)[column] : null;
	}

	// Puts a headline on top unless its story is there already; the selection stays on its headline.
	public synchronized boolean addHeadline(NewsHeadline headline, boolean fire) {
		for (NewsHeadline h : headlines) {
			if (h.getStoryId() == headline.getStoryId()) {
				return false;
			}
		}
		headlines.add(0, headline);
		cells.add(0, cellsOf(headline));
		if (selectedIndex != -1) {
			selectedIndex++;
		}
		while (headlines.size() > NewsFrame.rowHeight) {
			headlines.remove(headlines.size() - 1);
			cells.remove(cells.size() - 1);
		}
		if (selectedIndex >= headlines.size()) {
			selectedIndex = -1;
		}
		if (fire) {
			fireTableDataChanged();
		}
		return true;
	}

	// Replaces the headline of a listed story in place, else adds it; true only where a row was put on top.
	public synchronized boolean updateHeadline(NewsHeadline headline, boolean keepSelection) {
		for (int i = 0; i < headlines.size(); i++) {
			if (headlines.get(i).getStoryId() == headline.getStoryId()) {
				headlines.set(i, headline);
				cells.set(i, cellsOf(headline));
				if (!keepSelection) {
					selectedIndex = -1;
				}
				return false;
			}
		}
		return addHeadline(headline, false);
	}

	// The time and headline cells of a row.
	private static GradientLabel2[] cellsOf(NewsHeadline headline) {
		if (NewsFrame.dateFormat == null) {
			NewsFrame.dateFormat = new SimpleDateFormat();
		}
		return new GradientLabel2[] { new GradientLabel2(NewsFrame.dateFormat.format(new Date(headline.getTime()))),
				new GradientLabel2(headline.getHeadline()) };
	}

	public int findHeadlineRow() {
		return selectedIndex;
	}

	public void setMaxRows(int row) {
		selectedIndex = row;
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getSelectedRow() {
		return selectedIndex;
	}

	// Fetches the story of the selected headline.
	public void load() {
		NewsHeadline headline;
		synchronized (this) {
			headline = selectedIndex >= 0 && selectedIndex < headlines.size() ? headlines.get(selectedIndex) : null;
		}
		loadedInfo = headline;
		loadedData = headline == null ? null : Lorritix.client.getNewsClient().getNewsBody(headline.getStoryId());
	}

	// Finds the next headline, after the last one found, that holds the text.
	public synchronized void search(String text) {
		filter = text;
		String wanted = text.toUpperCase();
		int count = headlines.size();
		for (int i = 1; i <= count; i++) {
			int row = (searchResultRow + i) % count;
			if (headlines.get(row).getHeadline().toUpperCase().contains(wanted)) {
				searchResultRow = row;
				return;
			}
		}
		searchResultRow = -1;
	}

	public int getSearchResultRow() {
		return searchResultRow;
	}
}

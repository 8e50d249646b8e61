/*
 * Loads news on a background thread: it fetches the source names, fetches headlines for them, adds
 * each one to the owner NewsFrame's model, schedules a table refresh on the Swing event thread,
 * and then subscribes the frame to further headlines from the same sources.
 */
package synevio;

import synevio.types.news.NewsHeadline;

import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

class NewsLoaderThread extends Thread {

	final NewsFrame owner;

	NewsLoaderThread(NewsFrame o) {
		owner = o;
	}

	@Override
	public void run() {
		Set<String> names = Lorritix.client.getNewsSourcesNames();
		List<NewsHeadline> value = Lorritix.client.getNewsHeadlines(names, NewsFrame.halfRowHeight);
		if (value != null) {
			// The list is walked from last to first, so headlines reach the model in the reverse
			// of the returned order.
			for(int i = value.size() - 1; i >= 0; i--) {
				owner.model.addHeadline(value.get(i), false);
			}
			// The refresh goes through invokeLater because Swing components may only be touched on
			// the event dispatch thread.
			SwingUtilities.invokeLater(new TableRefresher2(owner));
		}
		// Runs whether or not headlines came back, so a null result still leaves the frame
		// subscribed.
		Lorritix.client.subscribeToNewsHeadlines(owner, names);
	}

}

/*
 * Collects news sources. The constructor creates an empty list, addSource appends in call order,
 * and getSources returns that same list rather than a copy.
 */
package synevio.types.jms;

import synevio.types.news.NewsSource;

import java.util.ArrayList;
import java.util.List;

public class NewsSourcesRequestMessage extends RequestMessage
{
    private List<NewsSource> newsSourceList;
    
    public NewsSourcesRequestMessage() {
        super();
        newsSourceList = new ArrayList<NewsSource>();
    }
     public void addSource(NewsSource source) {
        newsSourceList.add(source);
    }

    /**
     * @return the newsSourceList
     */
    public List<NewsSource> getSources() {
        return newsSourceList;
    }
}

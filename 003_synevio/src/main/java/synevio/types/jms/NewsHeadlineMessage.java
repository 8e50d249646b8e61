/*
 * Wraps one NewsHeadline. The no-argument constructor creates an empty headline, so
 * getNewsHeadline returns non-null until a setter stores null.
 */
package synevio.types.jms;

import synevio.types.news.NewsHeadline;

public class NewsHeadlineMessage extends RequestMessage
{
    public NewsHeadline getNewsHeadline() {
        return newsHeadline;
    }

    private NewsHeadline newsHeadline;
    
    public NewsHeadlineMessage() {
    	this.newsHeadline = new NewsHeadline();
    }

    public void setNewsHeadline(NewsHeadline newsHeadline) {
        this.newsHeadline = newsHeadline;
    }
}

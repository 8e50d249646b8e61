/*
 * Wraps one NewsStory, starting with an empty story from the no-argument constructor. setNewsStory
 * replaces it outright.
 */
package synevio.types.jms;

import synevio.types.news.NewsStory;

public class NewsStoryMessage extends RequestMessage
{
    private NewsStory newsStory;
    
    public NewsStoryMessage() {
    	this.newsStory = new NewsStory();
    }

    public NewsStory getNewsStory() {
        return newsStory;
    }

    public void setNewsStory(NewsStory newsStory) {
        this.newsStory = newsStory;
    }
}

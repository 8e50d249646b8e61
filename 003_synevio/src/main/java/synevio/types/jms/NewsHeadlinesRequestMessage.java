/*
 * Carries a headline request: a set of news service names and a requested headline count go out,
 * and headlines are appended to the list through addHeadline. Both constructors create an empty
 * headline list, so addHeadline works without setup, and only setHeadlineList can replace that
 * list or set it to null. The request constructor copies the passed set, so later changes to the
 * caller's set do not reach the message.
 */
package synevio.types.jms;

import synevio.types.news.NewsHeadline;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsHeadlinesRequestMessage extends RequestMessage
{
    private Set<String> newsServiceSet;
    private List<NewsHeadline> headlineList;
    private int numHeadlinesRequested;
    
    public NewsHeadlinesRequestMessage() {
        super();
        headlineList = new ArrayList<NewsHeadline>();
        this.newsServiceSet = new HashSet<String>();
        this.numHeadlinesRequested = 0;
    }
     public NewsHeadlinesRequestMessage(Set<String> newsServiceSet, int numHeadlinesRequested) {
        super();
        // Copying into a HashSet collapses duplicate names, and a null set throws
        // NullPointerException here.
        this.newsServiceSet = new HashSet<String>(newsServiceSet);
        this.numHeadlinesRequested = numHeadlinesRequested;
        
        headlineList = new ArrayList<NewsHeadline>();
    }
    
    public void addHeadline(NewsHeadline newsHeadline) {
        headlineList.add(newsHeadline);
    }

    /**
     * @return the newsServiceSet
     */
    public Set<String> getNewsServiceSet() {
        // Returns the live set, not a copy, so changes made by callers alter the message's
        // services.
        return this.newsServiceSet;
    }

    /**
     * @param newsServiceSet the newsServiceSet to set
     */
    public void setNewsServiceSet(Set<String> newsServiceSet) {
        // Unlike the constructor, this stores the caller's set itself without copying it.
        this.newsServiceSet = newsServiceSet;
    }

    /**
     * @return the headlineList
     */
    public List<NewsHeadline> getHeadlines() {
        return headlineList;
    }

    /**
     * @param headlineList the headlineList to set
     */
    public void setHeadlineList(List<NewsHeadline> headlineList) {
        // Replacing the list means later addHeadline calls append to the caller's list, and a null
        // here makes addHeadline throw.
        this.headlineList = headlineList;
    }

    /**
     * @return the numHeadlinesRequested
     */
    public int getNumHeadlinesRequested() {
        return numHeadlinesRequested;
    }

    /**
     * @param numHeadlinesRequested the numHeadlinesRequested to set
     */
    public void setNumHeadlinesRequested(int numHeadlinesRequested) {
        this.numHeadlinesRequested = numHeadlinesRequested;
    }
}

package synevio.types.jms;

public class NewsBodyRequestMessage extends RequestMessage
{
    private int newsKey;
    private String newsBody;
    
    public NewsBodyRequestMessage() {
        this(-1);
    }
    
    public NewsBodyRequestMessage(int newsKey) {
        this.newsKey = newsKey;
        newsBody = "";
    }

    /**
     * @return the newsKey
     */
    public int getNewsKey() {
        return newsKey;
    }

    /**
     * @param newsKey the newsKey to set
     */
    public void setNewsKey(int newsKey) {
        this.newsKey = newsKey;
    }

    /**
     * @return the newsBody
     */
    public String getNewsBody() {
        return newsBody;
    }

    /**
     * @param newsBody the newsBody to set
     */
    public void setNewsBody(String newsBody) {
        this.newsBody = newsBody;
    }
}

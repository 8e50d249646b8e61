/*
 * Carries a subscription request naming a topic, an exchange source and a quote subscription type,
 * and by default expects no reply. Both constructors run init first, so the fields start as empty
 * strings and INVALID before any caller values replace them.
 */
package synevio.types.jms;

public class GroupSecurityStatusSubscriptionRequestMessage extends RequestMessage
{

	private static final long	serialVersionUID	= 1L;

	private String				topicName;
    private String				exchangeSource;
    private QuoteSubscriptionType quotSubscriptionType;

    private void init()
    {
        topicName = "";
        exchangeSource = "";
        quotSubscriptionType = QuoteSubscriptionType.INVALID;
        expectsReply = false;
    }
    
    public GroupSecurityStatusSubscriptionRequestMessage() {
    	super();
    	init();
    }
    /**
     * init runs before the assignments, so the arguments override its defaults while expectsReply
     * stays false. A null argument is stored as it is.
     */
    public GroupSecurityStatusSubscriptionRequestMessage(String topicName, String exchangeSource, QuoteSubscriptionType quotSubscriptionType)
	{
    	init();
    	this.topicName = topicName;
        this.exchangeSource = exchangeSource;
        this.quotSubscriptionType = quotSubscriptionType;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getExchangeSource() {
		return exchangeSource;
	}

	public void setExchangeSource(String exchangeSource) {
		this.exchangeSource = exchangeSource;
	}

	public QuoteSubscriptionType getQuotSubscriptionType() {
		return quotSubscriptionType;
	}

	public void setQuotSubscriptionType(QuoteSubscriptionType quotSubscriptionType) {
		this.quotSubscriptionType = quotSubscriptionType;
	}
	
}

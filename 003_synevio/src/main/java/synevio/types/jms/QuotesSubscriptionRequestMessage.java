/*
 * Carries a quote subscription request: a topic name, a quote rate and two enum kinds on top of
 * the exchange and symbol data held by QuoteServerRequestMessage. Each constructor runs init after
 * the superclass constructor and only then assigns its arguments, so init's defaults never
 * override them. toString and the rate constructor read STRINGS, which the static block fills when
 * the class is initialised, before any instance exists.
 */
package synevio.types.jms;

import java.util.List;

public class QuotesSubscriptionRequestMessage extends QuoteServerRequestMessage
{
  private static final long serialVersionUID = 1L;

  private String topicName;
  private double quoteRate;
  private QuoteSubscriptionType quotSubscriptionType;
  private QuoteRequestType quoteRequestType;

  public QuotesSubscriptionRequestMessage()
  {
    init();
  }

  /**
   * Sets an empty topic, a rate of 40.0 and both kinds to INVALID, and clears the inherited
   * expectsReply so that no reply is awaited; constructors must call it before assigning their own
   * values.
   */
  private void init()
  {
    topicName = "";
    quoteRate = 40.0D;
    quotSubscriptionType = QuoteSubscriptionType.INVALID;
    quoteRequestType = QuoteRequestType.INVALID;
    expectsReply = false;
  }

  public QuotesSubscriptionRequestMessage(String topicName, String exchange, String symbol, QuoteSubscriptionType quotSubscriptionType, QuoteRequestType quoteRequestType)
  {
    super(exchange, symbol);
    init();
    this.topicName = topicName;
    this.quotSubscriptionType = quotSubscriptionType;
    this.quoteRequestType = quoteRequestType;
  }

  public QuotesSubscriptionRequestMessage(String topicName, List<String> symbols, QuoteSubscriptionType quotSubscriptionType, QuoteRequestType quoteRequestType)
  {
    super(symbols);
    init();
    this.topicName = topicName;
    this.quotSubscriptionType = quotSubscriptionType;
    this.quoteRequestType = quoteRequestType;
  }

  /**
   * The superclass receives STRINGS[1] and STRINGS[0] in the same exchange, symbol positions the
   * first constructor uses; the rate replaces 40.0, the request kind becomes DELAY and the
   * subscription kind stays INVALID.
   */
  public QuotesSubscriptionRequestMessage(String topicName, double quoteRate)
  {
    super(STRINGS[1], STRINGS[0]);
    init();
    this.topicName = topicName;
    this.quoteRate = quoteRate;
    quoteRequestType = QuoteRequestType.DELAY;
  }

  public String getTopicName()
  {
    return topicName;
  }

  public void setTopicName(String topicName)
  {
    this.topicName = topicName;
  }

  public double getQuoteRate()
  {
    return quoteRate;
  }

  public void setQuoteRate(double quoteRate)
  {
    this.quoteRate = quoteRate;
  }

  public QuoteRequestType getQuoteRequestType() {
    return quoteRequestType;
  }

  public void setQuoteRequestType(QuoteRequestType quoteRequestType) {
    this.quoteRequestType = quoteRequestType;
  }

  public QuoteSubscriptionType getQuotSubscriptionType() {
    return quotSubscriptionType;
  }

  public void setQuotSubscriptionType(QuoteSubscriptionType quotSubscriptionType) {
    this.quotSubscriptionType = quotSubscriptionType;
  }

  @Override
  public String toString()
  {
    // The order is subscription kind, STRINGS[3], request kind, a space, the superclass symbol
    // text, STRINGS[2], then the topic; a kind set to null through a setter makes name() throw
    // NullPointerException.
    return getQuotSubscriptionType().name() + STRINGS[3] + getQuoteRequestType().name() + " " + getSymbolsToString() + STRINGS[2] + getTopicName();
  }

  /**
   * Reports the topic name, so requests that share a topic give the same value here.
   */
  @Override
  public String tiedToAccount()
  {
    return topicName;
  }
  private static final String[] STRINGS;

  // Decodes the string table used by this class.
  static
  {
    String[] decoded = new String[4];
    String[] target = decoded;
    int index = 0;
    String str = "";
    int state = -1;
    // Each outer pass stores one value: the default state fills slot 0, states 0, 1 and 2 fill
    // slots 1, 2 and 3, and only state 2 assigns the array to STRINGS and leaves the loop.
    outer:
    while (true) {
      int currentState = state;
      char[] chars = str.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      int done = length == 1 ? 0 : 1;
      while (true) {
        if (done == 0) {
          int at = pos;
          while (true) {
            char c = chars[at];
            int key;
            switch (pos % 5)
            {
            case 0:
              key = 108; break;
            case 1:
              key = 104; break;
            case 2:
              key = 50; break;
            case 3:
              key = 45; break;
            default:
              key = 15;
            }
            chars[at] = (char) (c ^ key);
            pos++;
            if (end != 0) {
              break;
            }
            at = end;
          }
          done = 1;
          continue;
        }
        if (end <= pos) {
          String value = new String(chars).intern();
          switch (currentState)
          {
          case 0:
            target[index] = value;
            target = decoded;
            index = 2;
            str = "";
            state = 1;
            continue outer;
          case 1:
            target[index] = value;
            target = decoded;
            index = 3;
            str = "";
            state = 2;
            continue outer;
          case 2:
            target[index] = value;
            STRINGS = decoded;
            break outer;
          default:
            target[index] = value;
            target = decoded;
            index = 1;
            str = "";
            state = 0;
            continue outer;
          }
        }
        done = 0;
      }
    }
  }
}

/*
 * Requests the status of securities named by encoded exchange-and-symbol keys; the answering side
 * appends SecurityStatusInfo results, and getResult reads back the first one.
 */
package synevio.types.jms;

import synevio.types.Utils;
import synevio.types.quotes.SecurityStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityStatusRequestMessage extends RequestMessage
{
  private static final long serialVersionUID = 1L;
  public List<SecurityStatusInfo> resultList;
  public List<String> requestList;

  /**
   * Only this constructor leaves resultList null, so addResult and getResult need a list assigned
   * before use.
   */
  public SecurityStatusRequestMessage(List<String> requestList)
  {
    this.requestList = requestList;
  }

  public SecurityStatusRequestMessage(String exchange, String symbol)
  {
    this();
    addSymbol(exchange, symbol);
  }

  public SecurityStatusRequestMessage()
  {
    requestList = new ArrayList<>();

    resultList = new ArrayList<>();
  }

  public void addResult(SecurityStatusInfo info)
  {
    resultList.add(info);
  }

  public List<SecurityStatusInfo> getResultList() {
    return resultList;
  }

  /**
   * Returns a new SecurityStatusInfo built from the first result, or null when there are no
   * results.
   */
  public SecurityStatusInfo getResult()
  {
    if (resultList.size() > 0) {
      return new SecurityStatusInfo(resultList.get(0));
    }
    return null;
  }

  public void addSymbol(String exchange, String symbol)
  {
    requestList.add(Utils.encodeExchangeAndSymbol(exchange, symbol));
  }

  /**
   * Takes a key already in encoded form, the same form the two-argument overload builds with
   * Utils.encodeExchangeAndSymbol.
   */
  public void addSymbol(String encodedSymbol)
  {
    requestList.add(encodedSymbol);
  }

  public List<String> getRequestList() {
    return requestList;
  }
}

/*
 * Asks for security definitions: the caller adds SecuritySelector filters, and the answering side
 * fills a SecurityDefinitionList and may set tooManyDefinitions. Both lists start null.
 * addSelector and getResultList create them on first use, while addToSelectors and
 * addToListDefinitions need initSelectors, initListDefinitions or a setter to have run first.
 */
package synevio.types.jms;

import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;

import java.util.ArrayList;
import java.util.Iterator;

public class SecurityDefinitionRequestMessage extends RequestMessage
{
  private static final long serialVersionUID = 1L;
  public ArrayList<SecuritySelector> selectors = null;

  public SecurityDefinitionList listDefinitions = null;

  public boolean tooManyDefinitions;

  public SecurityDefinitionRequestMessage()
  {
  }

  public SecurityDefinitionRequestMessage(SecuritySelector selector)
  {
    this();
    addSelector(selector);
  }

  public void addSelector(SecuritySelector selector)
  {
    if (selectors == null) {
      selectors = new ArrayList<>();
    }
    selectors.add(selector);
  }

  /**
   * Creates the result list if needed, then appends; the asserts check that the definition matches
   * the given exchange and symbol only when assertions are enabled, and otherwise those two
   * arguments are not used.
   */
  public void addSecurityDefinition(String exchange, String symbol, SecurityDefinition definition)
  {
    getResultList();

    assert (definition.getExchange().equals(exchange));
    assert (definition.getSymbol().equals(symbol));

    listDefinitions.add(definition);
  }

  public SecurityDefinitionList getResultList()
  {
    if (listDefinitions == null) {
      listDefinitions = new SecurityDefinitionList();
    }
    return listDefinitions;
  }

  public void setResultList(SecurityDefinitionList listDefinitions) {
    this.listDefinitions = listDefinitions;
  }

  /**
   * Goes through getResultList, so calling it before any list exists leaves an empty list rather
   * than null.
   */
  public void clearResultList() {
    getResultList().clear();
  }

  public ArrayList<SecuritySelector> getSelectors() {
    return selectors;
  }
  public void setSelectors(ArrayList<SecuritySelector> selectors) {
    this.selectors = selectors;
  }

  public void initSelectors() {
    selectors = new ArrayList<>(10);
  }
  public void addToSelectors(SecuritySelector selector) {
    selectors.add(selector);
  }
  /**
   * Unlike getResultList, returns null if no list was ever created.
   */
  public SecurityDefinitionList getListDefinitions() {
    return listDefinitions;
  }
  public void setListDefinitions(SecurityDefinitionList listDefinitions) {
    this.listDefinitions = listDefinitions;
  }

  public void initListDefinitions() {
    listDefinitions = new SecurityDefinitionList();
  }
  public void addToListDefinitions(SecurityDefinition definition) {
    listDefinitions.add(definition);
  }

  public boolean getTooManyDefinitions() {
    return tooManyDefinitions;
  }
  public void setTooManyDefinitions(boolean tooManyDefinitions) {
    this.tooManyDefinitions = tooManyDefinitions;
  }

  @Override
  public String toString()
  {
    boolean flag = QuoteServerRequestMessage.z;
    String str = super.toString();
    if (selectors == null) {
      return str;
    }

    StringBuilder builder = new StringBuilder(str);
    Iterator iterator = selectors.iterator();
    // When the flag read from QuoteServerRequestMessage.z is false, hasNext is checked before each
    // element; the first selector gets a leading space and later ones a comma, e.g. base text "R"
    // with selectors a and b gives "R a,b".
    int checkNext = flag ? 0 : 1;

    while ((checkNext != 0) ? 
      iterator.hasNext() : 
      true)
    {
      SecuritySelector selector = (SecuritySelector)iterator.next();
      if (builder.length() > str.length()) {
        builder.append(",");
        if (flag) {
          builder.append(" ");
        }
      } else {
        builder.append(" ");
      }
      builder.append(selector);
      checkNext = 1;
    }

    return builder.toString();
  }
}

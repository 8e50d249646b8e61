package zenvolio.quotes;

import synevio.types.quotes.Quote;

public class QuoteRecord extends Quote {

   // Empty — extends synevio.types.quotes.Quote with no own members
}

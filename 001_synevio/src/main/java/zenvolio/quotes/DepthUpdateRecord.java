package zenvolio.quotes;

import synevio.types.quotes.DepthUpdate;

public class DepthUpdateRecord extends DepthUpdate {

   // Empty — extends synevio.types.quotes.DepthUpdate with no own members
}

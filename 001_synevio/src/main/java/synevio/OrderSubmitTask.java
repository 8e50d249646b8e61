/*
 * A Runnable that, when run, passes its stored order request to the shared Lorritix.client for
 * submission on whichever thread executes it.
 */
package synevio;

import synevio.types.trading.OrderRequest;

/**
 * Submit an order request.
 */
class OrderSubmitTask implements Runnable
{
  final QuotePanel controller;

  private final OrderRequest request;

  OrderSubmitTask(QuotePanel c,
    OrderRequest r)
  {
    this.controller = c;
    this.request = r;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void run()
  {
    Lorritix.client.submitOrderRequest(request);
  }
}

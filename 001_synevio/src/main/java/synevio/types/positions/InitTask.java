/*
 * Runnable that passes its owner and context to PositionController.initialize.
 */
package synevio.types.positions;

class InitTask
  implements Runnable
{
  PositionController owner;
  private OrderContext context;
  
  @Override
  public void run()
  {
    PositionController.initialize(this.owner, this.context);
  }
}

/*
 * Runnable that calls refresh on its owning PositionController.
 */
package synevio.types.positions;

class RefreshTask
  implements Runnable
{
  PositionController owner;
  
  @Override
  public void run()
  {
    this.owner.refresh();
  }
}

/*
 * OrderPosition built by the no-argument constructor, tied to an OrderContext owner.
 */
package synevio.types.positions;

class SubOrderPosition
  extends OrderPosition
{
  final OrderContext owner;
  
  SubOrderPosition(OrderContext paramOrderContext)
  {
    this.owner = paramOrderContext;
  }
}

/*
 * Callback for receiving indicator update messages for a set.
 */
package synevio.types.alerts;

public interface IndListener
{
  void updatedIndSet(IndUpdatesMessage indUpdates);
}

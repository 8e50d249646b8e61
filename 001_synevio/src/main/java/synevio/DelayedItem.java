/*
 * Wraps a trade entry and its owning frame with an absolute expiry time so the pair can be
 * scheduled through the java.util.concurrent Delayed contract.
 */
package synevio;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

class DelayedItem implements Delayed
{
  public long expiresAt;
  public TradeEntry entry;

  final SecurityInternalFrame owner;

  public DelayedItem(SecurityInternalFrame owner, TradeEntry entry, long delay)
  {
    this.owner = owner;

    this.entry = entry;

    // The delay is in milliseconds: a delay of 500 sets the expiry 500 ms after construction.
    this.expiresAt = (System.currentTimeMillis() + delay);
  }

  @Override
  public long getDelay(TimeUnit unit)
  {
    // This turns zero or negative once the expiry time has passed.
    return unit.convert(this.expiresAt - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
  }

  @Override
  public int compareTo(Delayed other)
  {
    // The other item must be a DelayedItem, or the cast throws ClassCastException.
    if (this.expiresAt < ((DelayedItem)other).expiresAt) return -1;
    if (this.expiresAt == ((DelayedItem)other).expiresAt) return 0;
    return 1;
  }
}

/*
 * Declares an empty interface, so implementing classes provide no methods at all.
 */
package zenvolio.signal.imps;

public interface Signal
{
}

/*
 * Package-private Signal implementation that adds no state and no behaviour beyond the interface.
 */
package zenvolio.signal.imps;

class SignalImplB implements Signal
{
}

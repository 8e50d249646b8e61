/*
 * Package-private class implementing Signal, with no fields or methods of its own.
 */
package zenvolio.signal.imps;

class SignalImplA implements Signal
{
}

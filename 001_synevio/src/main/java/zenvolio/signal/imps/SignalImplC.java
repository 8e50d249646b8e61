/*
 * Package-private class implementing Signal, empty, so only its type distinguishes it.
 */
package zenvolio.signal.imps;

class SignalImplC implements Signal
{
}

/*
 * Thread subclass that adds no members, so it behaves exactly like a plain Thread.
 */
package zenvolio.fast;

class WorkerThread extends Thread
{
}

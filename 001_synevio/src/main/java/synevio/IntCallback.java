/*
 * Callback that receives a single int; it has one abstract method, so a lambda can implement it.
 */
package synevio;

public interface IntCallback {
   void accept(int value);
}

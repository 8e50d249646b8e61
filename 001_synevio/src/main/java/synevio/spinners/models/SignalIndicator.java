/*
 * Holds one static flag for this package, false until set.
 */
package synevio.spinners.models;

class SignalIndicator {
    static boolean suppressed;
}

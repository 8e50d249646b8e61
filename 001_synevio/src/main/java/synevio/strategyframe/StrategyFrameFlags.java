/*
 * A single global static flag, initialized, false until some code assigns it.
 */
package synevio.strategyframe;

public class StrategyFrameFlags {
    public static boolean initialized;
}

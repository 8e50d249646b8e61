/*
 * Holds one public static flag, bypass, which any class can set.
 */
package synevio.guiBuilder;

public class BuilderFlags {
    public static boolean bypass;
}

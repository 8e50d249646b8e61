/*
 * Empty interface used only to tag types; TimedValue implements it.
 */
package synevio.utils;

public interface Marker {}

/*
 * Empty interface declaring no methods, usable only to tag implementing types.
 */
package zenvolio.indicator;

public interface Marker {
}

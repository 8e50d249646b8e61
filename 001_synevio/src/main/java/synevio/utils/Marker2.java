/*
 * Empty class whose only member is a public no-argument constructor.
 */
package synevio.utils;

public class Marker2 {
    public Marker2() {

    }
}

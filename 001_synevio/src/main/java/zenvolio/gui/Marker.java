/*
 * Empty marker type; Segment2 keeps an instance of it as its mode.
 */
package zenvolio.gui;

public abstract interface Marker
{
}

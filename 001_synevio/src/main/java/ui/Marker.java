package ui;

/**
 * Marker interface.
 */
public interface Marker {
}

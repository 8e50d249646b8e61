/*
 * Subclass of ToggleHeaderRenderer that adds no members of its own.
 */
package synevio;

class PlaceholderComponent extends ToggleHeaderRenderer {
}

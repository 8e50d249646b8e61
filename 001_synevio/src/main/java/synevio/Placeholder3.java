/*
 * Declares an empty public class with no members.
 */
package synevio;

public class Placeholder3 {
}

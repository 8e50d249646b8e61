/*
 * Declares an empty public class with no fields or methods.
 */
package synevio;

public class Placeholder2
{
}

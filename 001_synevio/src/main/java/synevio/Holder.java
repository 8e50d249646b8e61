/*
 * Declares an empty public class whose package-private constructor allows creating it only from
 * inside the synevio package.
 */
package synevio;

public class Holder
{
    Holder() {
        super();
    }
}

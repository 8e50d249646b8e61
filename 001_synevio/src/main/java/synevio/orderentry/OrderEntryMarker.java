/*
 * Empty public class with no fields, methods or behaviour.
 */
package synevio.orderentry;

public class OrderEntryMarker
{
}

/*
 * Four-way classification of a resource as class, XML, properties or unknown.
 */
package synevio.util;

public enum ResourceType 
{
    CLASS,
    XML,
    PROPERTIES,
    UNKNOWN
}

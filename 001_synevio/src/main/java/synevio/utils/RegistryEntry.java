/*
 * Package-private class with no members; RegistryMap uses it as its value type.
 */
package synevio.utils;

class RegistryEntry {
}

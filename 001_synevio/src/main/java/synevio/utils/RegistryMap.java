/*
 * Wraps a package-visible HashMap from string keys to RegistryEntry values, with no methods.
 */
package synevio.utils;

import java.util.HashMap;

public class RegistryMap {
    HashMap<String, RegistryEntry> entries = new HashMap<String, RegistryEntry>();
}

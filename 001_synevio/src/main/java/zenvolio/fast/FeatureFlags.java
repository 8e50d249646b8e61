/*
 * Holds one static switch shared across the package, false until set.
 */
package zenvolio.fast;

class FeatureFlags {
	static boolean comboLinking;
}

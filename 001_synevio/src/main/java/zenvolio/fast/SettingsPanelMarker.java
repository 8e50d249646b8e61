/*
 * Declares a marker interface with no methods; implementing it only tags a type.
 */
package zenvolio.fast;

public interface SettingsPanelMarker {
}

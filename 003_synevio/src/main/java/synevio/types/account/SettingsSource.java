/*
 * Where settings are taken from; CUSTOM_FIELDS is the only source.
 */
package synevio.types.account;

public enum SettingsSource
{
	CUSTOM_FIELDS
}

package synevio;

// When a refreshing label flashes: on every update, on a changed value, or never.
public enum ChangeMode {
	ALWAYS, CHANGES, DONT
}

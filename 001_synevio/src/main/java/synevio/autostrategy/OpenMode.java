package synevio.autostrategy;

/** How the saved-strategies window opens. */
public enum OpenMode {
	Browse
}

package synevio;

// Marker interface without members.
public interface ToolbarMarker {
}

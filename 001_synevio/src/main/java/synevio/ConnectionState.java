package synevio;

// Whether the program is logged in to the server.
class ConnectionState {
	static boolean isConnected() {
		return Lorritix.client != null;
	}
}

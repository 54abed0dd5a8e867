public class ConnectionState {
	static int pendingBytes;

	ConnectionState() throws Throwable {
		throw new Error();
	}
}

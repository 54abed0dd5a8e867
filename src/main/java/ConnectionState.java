/**
 * Holds one shared int, currentPort, starting at 0; construction always throws.
 */
public class ConnectionState {
	static int currentPort;

	ConnectionState() throws Throwable {
		throw new Error();
	}
}

/**
 * Holds one shared Model in a static field; constructing the class always throws.
 */
public class BackdropStore {
	static Model backdrop;

	BackdropStore() throws Throwable {
		throw new Error();
	}
}

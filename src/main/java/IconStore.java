/**
 * Holds the shared icons model array; its constructor always throws an Error.
 */
public class IconStore {
	static Model[] icons;

	IconStore() throws Throwable {
		throw new Error();
	}
}

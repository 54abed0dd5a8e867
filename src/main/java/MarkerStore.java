/**
 * Holds the shared markers model array; its constructor always throws an Error.
 */
public class MarkerStore {
	static Model[] markers;

	MarkerStore() throws Throwable {
		throw new Error();
	}
}

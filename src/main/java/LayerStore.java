/**
 * Holds the shared layers model array; its constructor always throws an Error.
 */
public class LayerStore {
	static Model[] layers;

	LayerStore() throws Throwable {
		throw new Error();
	}
}

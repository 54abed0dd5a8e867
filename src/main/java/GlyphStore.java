/**
 * Holds the shared glyphs task pool; its constructor always throws an Error.
 */
public class GlyphStore {
	static TaskPool glyphs;

	GlyphStore() throws Throwable {
		throw new Error();
	}
}

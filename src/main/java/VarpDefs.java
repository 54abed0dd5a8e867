/**
 * Keeps one static LruCache, built with 64; construction always throws Error.
 */
public class VarpDefs {
	static LruCache cache = new LruCache(64);

	VarpDefs() throws Throwable {
		throw new Error();
	}
}

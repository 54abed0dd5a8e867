/**
 * Keeps one static LruCache, built with 64; construction always throws Error.
 */
public class OverlayDefs {
	static LruCache cache = new LruCache(64);

	OverlayDefs() throws Throwable {
		throw new Error();
	}
}

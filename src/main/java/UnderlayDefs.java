/**
 * Keeps one static LruCache, built with 64; construction always throws Error.
 */
public class UnderlayDefs {
	static LruCache cache = new LruCache(64);

	UnderlayDefs() throws Throwable {
		throw new Error();
	}
}

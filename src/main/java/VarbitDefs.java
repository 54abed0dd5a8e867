/**
 * Keeps one static LruCache, built with 64; construction always throws Error.
 */
public class VarbitDefs {
	static LruCache cache = new LruCache(64);

	VarbitDefs() throws Throwable {
		throw new Error();
	}
}

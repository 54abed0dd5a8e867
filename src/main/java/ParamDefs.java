/**
 * Keeps one static LruCache, built with 64; construction always throws Error.
 */
public class ParamDefs {
	static LruCache cache = new LruCache(64);

	ParamDefs() throws Throwable {
		throw new Error();
	}
}

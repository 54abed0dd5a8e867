/**
 * Holds one shared LruCache built with 64; constructing the class always throws.
 */
public class Assets {
	static LruCache defaults = new LruCache(64);

	Assets() throws Throwable {
		throw new Error();
	}
}

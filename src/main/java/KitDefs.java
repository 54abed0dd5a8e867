/**
 * Keeps a 64-entry LruCache that clearCaches empties; never instantiated.
 */
public class KitDefs {
	static LruCache cache = new LruCache(64);

	static void clearCaches(int guard) {
		cache.clear();
	}

	KitDefs() throws Throwable {
		throw new Error();
	}
}

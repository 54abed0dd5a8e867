/**
 * Keeps two static LruCaches, built with 64 and 100; construction always throws Error.
 */
public class SequenceDefs {
	static LruCache definitionCache = new LruCache(64);
	static LruCache frameCache = new LruCache(100);

	SequenceDefs() throws Throwable {
		throw new Error();
	}
}

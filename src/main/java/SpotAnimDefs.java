/**
 * Keeps the LruCache, built with 30, where SceneObject.getModel stores frames; construction always
 * throws.
 */
public class SpotAnimDefs {
	static LruCache modelCache = new LruCache(30);

	SpotAnimDefs() throws Throwable {
		throw new Error();
	}
}

/**
 * The textures the 3D stand-in has loaded.
 */
public class TextureProvider {
	final LruCache textures = new LruCache(64);

	void clearTextures(int guard) {
		// Empties the cache of every loaded texture.
		textures.clear();
	}
}

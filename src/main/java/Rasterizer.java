/**
 * Keeps one static TextureProvider in textureLoader; construction always throws Error.
 */
public class Rasterizer {
	static TextureProvider textureLoader = new TextureProvider();

	Rasterizer() throws Throwable {
		throw new Error();
	}
}

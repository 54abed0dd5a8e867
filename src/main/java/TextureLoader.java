/**
 * Keeps one static Archive reference, null until assigned; construction always throws Error.
 */
public class TextureLoader {
	static Archive archive;

	TextureLoader() throws Throwable {
		throw new Error();
	}
}

/**
 * Keeps one static Archive, source, null until assigned; construction always throws Error.
 */
public class SoundLoader {
	static Archive source;

	SoundLoader() throws Throwable {
		throw new Error();
	}
}

/**
 * Holds a shared Archive reference; never instantiated, as its constructor throws.
 */
public class MusicLoader {
	static Archive archive;

	MusicLoader() throws Throwable {
		throw new Error();
	}
}

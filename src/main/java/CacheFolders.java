/**
 * Holds the cache folder names, here only ".tilecache"; construction always throws.
 */
public class CacheFolders {
	static String[] names = {".tilecache"};

	CacheFolders() throws Throwable {
		throw new Error();
	}
}

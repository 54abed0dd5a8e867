/**
 * Where the cache folder may be: the home directory first, then each root and folder name pair.
 */
public class CacheLocations {
	static String homeDirectory = System.getProperty("user.home");
	static String[] rootPaths = {System.getProperty("user.home") + "/"};
	static BufferedFile randomDat;

	CacheLocations() throws Throwable {
		throw new Error();
	}
}

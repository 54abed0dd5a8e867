/**
 * Keeps two static Archive references, map and landscape; construction always throws Error.
 */
public class RegionLoader {
	static Archive mapArchive;
	static Archive landscapeArchive;

	RegionLoader() throws Throwable {
		throw new Error();
	}
}

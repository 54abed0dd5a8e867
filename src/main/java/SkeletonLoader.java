/**
 * Keeps one static Archive reference, null until assigned; construction always throws Error.
 */
public class SkeletonLoader {
	static Archive archive;

	SkeletonLoader() throws Throwable {
		throw new Error();
	}
}

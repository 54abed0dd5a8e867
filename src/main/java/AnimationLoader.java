/**
 * Holds archive 0 (frames), set by CacheLocations.openCache; constructing it always throws.
 */
public class AnimationLoader {
	static Archive archive;

	AnimationLoader() throws Throwable {
		throw new Error();
	}
}

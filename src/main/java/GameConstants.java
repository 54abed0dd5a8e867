/**
 * Static holder for shared constants, a config archive, a cached int array and a sprite model; its
 * constructor always throws, so no instance is made.
 */
public class GameConstants {
	public static final int MAX_RETRIES = 40;
	public static final int MIN_DELAY = 147;
	static int[] cachedValues;
	static final int SPLIT_COUNT = 2;
	public static Archive configArchive;
	static Model spriteCache;
	public static final int MAX_SPRITES = 109;
	public static final int MAX_TRACKS = 57;

	GameConstants() throws Throwable {
		throw new Error();
	}

}

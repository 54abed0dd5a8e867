/**
 * Interface groups and the sound mixer.
 */
public class FlagChecker {
	static BufferedPlayer mixer = new BufferedPlayer();

	/**
	 * Whether the interface group is loaded into Event.groups.
	 */
	static boolean isLoaded(int group, int guard) {
		return group >= 0 && group < Event.groups.length && Event.groups[group] != null;
	}

	FlagChecker() throws Throwable {
		throw new Error();
	}
}

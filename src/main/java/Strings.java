/**
 * The texts the program shows.
 */
public class Strings {
	static final String SUFFIX_THOUSAND = "K";
	static final String SUFFIX_MILLION = "M";
	static final String listFull = "Your friend list is full.";
	static final String alreadyInFriends = " is already on your friend list.";
	/**
	 * Goes before a name, with ignoredSuffix after it; each keeps the space that separates it from
	 * the name.
	 */
	static final String ignoredPrefix = "Please remove ";
	static final String ignoredSuffix = " from your ignore list first.";
	static final String addingSelf = "You can't add yourself to your own friend list.";

	/**
	 * Construction always throws, so the class is never instantiated.
	 */
	Strings() throws Throwable {
		throw new Error();
	}
}

public class NameUtil {

	/**
	 * The form names are compared in: lower case, underscores as spaces, runs of spaces as one
	 * and none at the ends. Null when the result is empty, longer than 12 or holds a character
	 * other than a letter, digit or space.
	 */
	static String normalize(String name, Object format, int guard) {
		if (name == null) {
			return null;
		}
		// Underscores become spaces before the trim, so "_Bob__Smith_" gives "bob smith".
		String result = name.replace('_', ' ').trim().replaceAll(" +", " ").toLowerCase();
		if (result.isEmpty() || result.length() > 12 || !result.matches("[a-z0-9 ]+")) {
			return null;
		}
		return result;
	}

	NameUtil() throws Throwable {
		throw new Error();
	}
}

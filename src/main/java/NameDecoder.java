public class NameDecoder {

	/**
	 * Turns a base-37 value back into text: digits 1-26 are a-z, 27-36 are 0-9 and 0 is '_'.
	 * Null for a value of 0 or less.
	 */
	static String decode(long value) {
		if (value <= 0L) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		while (value != 0L) {
			int digit = (int) (value % 37L);
			value /= 37L;
			// Digits come out least significant first, hence the reverse: 38 gives "aa".
			text.append(digit == 0 ? '_' : digit <= 26 ? (char) ('a' + digit - 1) : (char) ('0' + digit - 27));
		}
		return text.reverse().toString();
	}

	NameDecoder() throws Throwable {
		throw new Error();
	}
}

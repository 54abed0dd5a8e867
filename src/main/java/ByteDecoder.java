/**
 * Turns a slice of a byte array into a String by UTF-8 rules, writing U+FFFD (65533) for each bad
 * unit; the three methods share this logic, and only decodeUtf8 stops after a lead byte of 248 or
 * above. A zero byte, a stray continuation byte, a truncated sequence or an overlong result all
 * become U+FFFD; a valid pair such as C3 A9 gives (3 << 6) | 41 = 233. Four-byte sequences consume
 * their bytes but still yield U+FFFD. Each input byte gives at most one char, so a char array of
 * len is enough and the result is cut to the count written.
 */
public final class ByteDecoder {
	public static ObjectDef musicStream;
	public static String decodeModifiedUtf8(byte[] buffer, int offset, int len) {
		char[] chars = new char[len];
		int written = 0;
		int pos = offset;
		int value;
		for (int end = len + offset; pos < end; chars[written++] = (char) value) {
			value = buffer[pos++] & 255;
			if (value < 128) {
				if (0 == value) {
					value = 65533;
				}
			} else if (value < 192) {
				value = 65533;
			} else if (value < 224) {
				if(pos < end && 128 == (buffer[pos] & 192)) {
					value = (value & 31) << 6 | buffer[pos++] & 63;
					if(value < 128) {
						value = 65533;
					}
				} else {
					value = 65533;
				}
			} else if (value < 240) {
				if(pos + 1 < end && 128 == (buffer[pos] & 192) && 128 == (buffer[pos + 1] & 192)) {
					value = (value & 15) << 12 | (buffer[pos++] & 63) << 6 | buffer[pos++] & 63;
					if(value < 2048) {
						value = 65533;
					}
				} else {
					value = 65533;
				}
			} else if (value < 248) {
				if(pos + 2 < end && 128 == (buffer[pos] & 192) && 128 == (buffer[pos + 1] & 192) && 128 == (buffer[pos + 2] & 192)) {
					value = (value & 7) << 18 | (buffer[pos++] & 63) << 12 | (buffer[pos++] & 63) << 6 | buffer[pos++] & 63;
					value = 65533;
				} else {
					value = 65533;
				}
			} else {
				value = 65533;
			}
		}
		return new String(chars, 0, written);
	}

	ByteDecoder() throws Throwable {
		throw new Error();
	}

	/**
	 * Uses the same rules as decodeModifiedUtf8, except that any bytes after a lead byte of 248 or
	 * above (itself U+FFFD) are left out of the result.
	 */
	public static String decodeUtf8(byte[] buffer, int offset, int len) {
		char[] chars = new char[len];
		int codepoints = 0;
		int count = offset;
		while (count < offset + len) {
			// get first byte + sanity check
			int first = buffer[count++] & 255;
			int c;
			if (first < 128) {
				if (0 == first) {
					c = 65533;
				} else {
					c = first;
				}
			} else if (first < 192) {
				c = 65533;
			} else if (first < 224) {
				if (count < offset + len && 128 == (buffer[count] & 192)) {
					c = (first & 31) << 6 | buffer[count++] & 63;
					if (c < 128) {
						c = 65533;
					}
				} else {
					c = 65533;
				}
			} else if (first < 240) {
				if (count + 1 < offset + len && 128 == (buffer[count] & 192) && 128 == (buffer[count + 1] & 192)) {
					c = (first & 15) << 12 | (buffer[count++] & 63) << 6 | buffer[count++] & 63;
					if (c < 2048) {
						c = 65533;
					}
				} else {
					c = 65533;
				}
			} else if (first < 248) {
				if (count + 2 < offset + len && 128 == (buffer[count] & 192) && 128 == (buffer[count + 1] & 192) && 128 == (buffer[count + 2] & 192)) {
					c = (first & 7) << 18 | (buffer[count++] & 63) << 12 | (buffer[count++] & 63) << 6 | buffer[count++] & 63;
					c = 65533;
				} else {
					c = 65533;
				}
			} else {
				// decoding stops after the U+FFFD of a lead byte of 248 or above
				c = 65533;
				chars[codepoints++] = (char) c;
				break;
			}
			// append
			chars[codepoints++] = (char) c;
		}

		return new String(chars, 0, codepoints);
	}


	public static String decodeUtf8Masked(byte[] buffer, int offset, int len) {
		char[] chars = new char[len];
		int codepoints = 0;
		int count = offset;
		while (count < offset + len) {
			// get first byte + sanity check
			int first = buffer[count++] & 255;
			int c;
			if (first < 128) {
				if (0 == first) {
					c = 65533;
				} else {
					c = first;
				}
			} else if (first < 192) {
				c = 65533;
			} else if (first < 224) {
				if (count < offset + len && 128 == (buffer[count] & 192)) {
					c = (first & 31) << 6 | buffer[count++] & 63;
					if (c < 128) {
						c = 65533;
					}
				} else {
					c = 65533;
				}
			} else if (first < 240) {
				if (count + 1 < offset + len && 128 == (buffer[count] & 192) && 128 == (buffer[count + 1] & 192)) {
					c = (first & 15) << 12 | (buffer[count++] & 63) << 6 | buffer[count++] & 63;
					if (c < 2048) {
						c = 65533;
					}
				} else {
					c = 65533;
				}
			} else if (first < 248) {
				if (count + 2 < offset + len && 128 == (buffer[count] & 192) && 128 == (buffer[count + 1] & 192) && 128 == (buffer[count + 2] & 192)) {
					c = (first & 7) << 18 | (buffer[count++] & 63) << 12 | (buffer[count++] & 63) << 6 | buffer[count++] & 63;
					c = 65533;
				} else {
					c = 65533;
				}
			} else {
				c = 65533;
			}
			// append
			chars[codepoints++] = (char) c;
		}

		return new String(chars, 0, codepoints);
	}
}

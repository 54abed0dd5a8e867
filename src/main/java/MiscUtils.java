
/**
 * Static helpers that parse an integer in a radix from 2 to 36, find a codec whose computed code
 * matches an id, and write a chat packet into the client's outgoing buffer. The constructor throws
 * Error, so the class is used only through its static members.
 */
public class MiscUtils
{
    static CacheEntry[] cacheEntries;

    static final String SERVER_NAME = "oldschool";

    static final int BUFFER_CAPACITY = 16384;

    public static final int FLAG_A = 2;
    static Sprite[] sprites;
    public static final int PROTOCOL_ID = 207;
    static Registry registry;
    static int counter;

    public static final int FLAG_B = 2;
    public static final int TIMEOUT_SECONDS = 22;

    public static int parseRadix(CharSequence s, int radix, boolean signed, byte pad)
    {
		if (radix >= 2) {
			// pad must be 1, or the first check reached throws IllegalStateException; a radix
			// below 2 throws IllegalArgumentException whatever pad is.
			if (pad != 1)
				throw new IllegalStateException();
			if (radix <= 36) {
				boolean negative = false;
				boolean digitCollected = false;
				int value = 0;
				int len = s.length();
				for (int i = 0; i < len; i++) {
					if (pad != 1)
						throw new IllegalStateException();
					int c = s.charAt(i);
					// A leading '-' is taken whether or not signed is set. A leading '+' is taken
					// only when signed is true; otherwise it fails as a non-digit.
					if (0 == i) {
						if (c == '-') {
							if (pad != 1)
								throw new IllegalStateException();
							negative = true;
							continue;
						}
						if ('+' == c && signed) {
							if (pad != 1)
								throw new IllegalStateException();
							continue;
						}
					}
					if (c >= 48 && pad == 1 && c <= 57) {
						if (pad != 1)
							throw new IllegalStateException();
						c -= 48;
					} else if (c >= 65 && pad == 1 && c <= 90) {
						if (pad != 1)
							throw new IllegalStateException();
						c -= 55;
					} else {
						if (c >= 97 && pad == 1 && c <= 122)
							c -= 87;
						else
							throw new NumberFormatException();
					}
					if (c >= radix) {
						if (pad != 1)
							throw new IllegalStateException();
						throw new NumberFormatException();
					}
					// Negative numbers accumulate with negated digits, so -2147483648 parses even
					// though 2147483648 does not fit.
					if (negative) {
						if (pad != 1)
							throw new IllegalStateException();
						c = -c;
					}
					// Example in radix 10: value 214748364 with digit 8 wraps next to -2147483648,
					// and next / 10 is -214748364. The two differ, so NumberFormatException
					// follows.
					int next = c + value * radix;
					// overflow check
					if (value != next / radix) {
						if (pad != 1)
							throw new IllegalStateException();
						throw new NumberFormatException();
					}
					value = next;
					digitCollected = true;
				}
				// An empty string or a lone sign has no digit and is rejected.
				if (!digitCollected) {
					if (pad != 1)
						throw new IllegalStateException();
					throw new NumberFormatException();
				}
				return value;
			}
			if (pad != 1)
				throw new IllegalStateException();
		}
		throw new IllegalArgumentException("");
	}


    MiscUtils()
        throws Throwable
    {
        throw new Error();
    }

    /**
     * Returns the first codec, in array order, whose computeCode result equals targetId, or null
     * when none does.
     */
    public static ByteCodec findById(ByteCodec[] codecs, int targetId)
    {
		for (ByteCodec codec : codecs) {
			if (targetId == codec.computeCode((byte) 4))
				return codec;
		}
		return null;
	}

	// Returns the first codec with that id, or null when none has it.
	public static ByteCodec findFirstById(ByteCodec[] codecs, int targetId)
	{
		int i = 0;
		while (i < codecs.length) {
			ByteCodec codec = codecs[i];
			if (targetId == codec.computeCode((byte) 4))
				return codec;
			i++;
		}
		return null;
	}

    static final void sendChatMessage(String contents, int flag, int channel)
    {
    	// Fields go in this order: opcode 27, a size byte, the text, then flag. The size is
    	// contents.length() + 2, e.g. 4 for "hi".
    	client.outBuffer.writeOpcode(27, 1903557162);
    	client.outBuffer.writeByte(1 + contents.length() + 1, 1394658728);
    	client.outBuffer.writeString(contents, -505488341);
    	client.outBuffer.writeByte(flag, 1394658728);
    }

}

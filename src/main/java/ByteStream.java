/**
 * A byte array read from the front, big-endian. position is stored multiplied by -1657529327 and
 * read back multiplied by -922987279, like every caller does.
 */
public class ByteStream {
	/** Reflected CRC-32 table for the polynomial 0xEDB88320 (ThreadUtil.CRC32_POLYNOMIAL). */
	static int[] crcTable = new int[256];
	byte[] payload;
	int position;

	static {
		for (int index = 0; index < 256; index++) {
			int crc = index;
			for (int bit = 0; bit < 8; bit++) {
				// Shifts right, folding in the polynomial when the dropped bit was 1.
				crc = (crc & 1) == 1 ? crc >>> 1 ^ ThreadUtil.CRC32_POLYNOMIAL : crc >>> 1;
			}
			crcTable[index] = crc;
		}
	}

	ByteStream(byte[] payload) {
		this.payload = payload;
	}

	/**
	 * Moves the position on by count bytes and returns where it was.
	 */
	final int advance(int count) {
		// Decodes the stored position, then stores the moved one in the same form. The two
		// multipliers must stay inverses.
		int start = position * -922987279;
		position = (start + count) * -1657529327;
		return start;
	}

	int readUnsignedByte(int guard) {
		return payload[advance(1)] & 0xff;
	}

	byte readByte(int guard) {
		return payload[advance(1)];
	}

	int readShort(int guard) {
		int start = advance(2);
		// The cast sign-extends. For example, bytes 0xFF 0xFE give -2.
		return (short) ((payload[start] & 0xff) << 8 | payload[start + 1] & 0xff);
	}

	/**
	 * Two bytes, unsigned.
	 */
	int readUnsignedShort(int guard) {
		int start = advance(2);
		// Ranges from 0 to 65535. For example, bytes 0x01 0x02 give 258.
		return (payload[start] & 0xff) << 8 | payload[start + 1] & 0xff;
	}

	/**
	 * Three bytes, unsigned, as a palette colour is stored.
	 */
	int readMedium(int guard) {
		int start = advance(3);
		return (payload[start] & 0xff) << 16 | (payload[start + 1] & 0xff) << 8 | payload[start + 2] & 0xff;
	}

	int readInt(int guard) {
		int start = advance(4);
		return (payload[start] & 0xff) << 24 | (payload[start + 1] & 0xff) << 16 | (payload[start + 2] & 0xff) << 8 | payload[start + 3] & 0xff;
	}

	void readBytes(byte[] out, int offset, int length, int guard) {
		// The position moves even if the copy then throws for lack of bytes.
		System.arraycopy(payload, advance(length), out, offset, length);
	}
}

/**
 * A shared bit cursor over data, most significant bit first.
 */
public class BitReader {
	static byte[] data;
	static int bitPosition;

	static int readBits(int count) {
		int value = 0;
		for (int bit = 0; bit < count; bit++) {
			value = value << 1 | readBit();
		}
		return value;
	}

	static int readBit() {
		// The top bit of each byte comes first. For example, position 9 reads bit 6 of byte 1.
		int bit = data[bitPosition >> 3] >> 7 - (bitPosition & 7) & 1;
		bitPosition++;
		return bit;
	}

	BitReader() throws Throwable {
		throw new Error();
	}
}

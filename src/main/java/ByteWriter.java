/**
 * The outgoing packet buffer: each write appends big-endian bytes at position. Nothing sends it;
 * a caller reads payload up to position.
 */
public class ByteWriter extends ByteStream {

	ByteWriter(int capacity) {
		super(new byte[capacity]);
	}

	void writeOpcode(int opcode, int guard) {
		writeByte(opcode, guard);
	}

	void writeByte(int value, int guard) {
		// Keeps only the low 8 bits, so larger values wrap.
		payload[advance(1)] = (byte) value;
	}

	void writeShort(int value, int guard) {
		writeByte(value >> 8, guard);
		writeByte(value, guard);
	}

	/**
	 * The high byte as is, then the low byte plus 128.
	 */
	void writeShortAdd(int value, int guard) {
		writeByte(value >> 8, guard);
		// The low byte wraps. For example, 300 writes 0x01 then 0xAC.
		writeByte(value + 128, guard);
	}

	/**
	 * One byte per character, then a 0 terminator.
	 */
	void writeString(String text, int guard) {
		for (int index = 0; index < text.length(); index++) {
			// Characters above 255 keep only their low byte.
			writeByte(text.charAt(index), guard);
		}
		writeByte(0, guard);
	}
}

/**
 * A config definition from group 16: opcode 1 gives value (short), 0 ends it. worldPort, a
 * port the world list sets, is kept here.
 */
public class Definition extends Definable {
	static LruCache cache = new LruCache(64);
	static Archive archive;
	static int worldPort;
	int value;

	void decode(ByteStream stream, byte guard) {
		// Unknown opcodes read no data, so the byte after one is taken as the next opcode.
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				value = stream.readUnsignedShort(0);
			}
		}
	}
}

/**
 * A sprite definition from group 3: opcode 1 gives the sprite id (short), 0 ends it.
 */
public class SpriteDefinition extends Definable {
	static LruCache cache = new LruCache(64);
	static Archive archive;
	int spriteId = -1;

	void decode(ByteStream stream, int guard) {
		// Only opcode 1 reads bytes; spriteId stays -1 if it never appears.
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				spriteId = stream.readUnsignedShort(0);
			}
		}
	}
}

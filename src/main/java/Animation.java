/**
 * A sequence definition, decoded from group 12 of the config archive opcode by opcode until a 0:
 * 1 a frame count (byte) then each frame's length and id (shorts); 2 loopOffset (short); 3
 * moveMode (byte); 4 a count (byte) and that many frame sound effects (3 bytes each, id << 8 |
 * loops << 4 | range, 0 for none). Ints are stored scaled by their readers' multipliers.
 */
public class Animation extends Definable {
	int[] frameLengths = new int[0];
	int[] frameIds = new int[0];
	/**
	 * The stored default, kept when opcode 2 is absent.
	 */
	int loopOffset = 209743317;
	int moveMode;
	int[] frameEffects;

	void decode(ByteStream stream) {
		// Unknown opcodes read no data, so the byte after one is taken as the next opcode.
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				int count = stream.readUnsignedByte(0);
				frameLengths = new int[count];
				frameIds = new int[count];
				// All frame lengths come before all frame ids, not interleaved pairs.
				for (int frame = 0; frame < count; frame++) {
					frameLengths[frame] = stream.readUnsignedShort(0);
				}
				for (int frame = 0; frame < count; frame++) {
					frameIds[frame] = stream.readUnsignedShort(0);
				}
			} else if (opcode == 2) {
				// Scaled by the multiplier its readers undo.
				loopOffset = stream.readUnsignedShort(0) * -209743317;
			} else if (opcode == 3) {
				moveMode = stream.readUnsignedByte(0) * 1877609501;
			} else if (opcode == 4) {
				frameEffects = new int[stream.readUnsignedByte(0)];
				for (int frame = 0; frame < frameEffects.length; frame++) {
					frameEffects[frame] = stream.readMedium(0);
				}
			}
		}
	}
}

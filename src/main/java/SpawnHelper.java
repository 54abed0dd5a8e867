/**
 * Holds buffer position fields, with static helpers that fill client tables. queueAnimationSound
 * decodes a frame's packed sound entry into the next slot of the client's sound effect arrays
 * while fewer than 50 are queued. upsertSpawnGroup looks in client.pendingSpawns for a Launcher
 * matching plane, type and tile. If none matches, it creates and appends one, then sets that
 * group's id, orientation, shape, delay and timeout. setHuffman installs the codec StringReader
 * uses.
 */
public class SpawnHelper {
	int position;
	byte[] data;
	byte[] scratch;
	int length;
	int mark;
	int limit;
	int remaining;
	int capacity;
	int bitOffset;

	public static void setHuffman(HuffmanCodec codec, byte bool) {
		StringReader.huffman = codec;
	}

	static void queueAnimationSound(Animation animation, int frame, int x, int y, int check) {
		if (1091687985 * client.soundEffectCount < 50) {
			if (check >= -1849052614)
				throw new IllegalStateException();
			if (0 != client.ambientVolume * -215217577 && animation.frameEffects != null) {
				if (check >= -1849052614)
					throw new IllegalStateException();
				if (frame < animation.frameEffects.length) {
					int entry = animation.frameEffects[frame];
					if (0 == entry) {
						if (check >= -1849052614)
							throw new IllegalStateException();
						return;
					}

					// The entry packs the sound id above bit 8, a 3-bit loop count in bits 4 to 6
					// and a 4-bit range in bits 0 to 3. For example, 4660 (0x1234) gives id 18,
					// loops 3 and range 4.
					int id = entry >> 8;
					int loops = entry >> 4 & 7;
					int range = entry & 15;
					client.soundEffectIds[1091687985 * client.soundEffectCount] = id;
					client.soundEffectLoops[1091687985 * client.soundEffectCount] = loops;
					client.soundEffectDelays[client.soundEffectCount * 1091687985] = 0;
					client.soundEffects[1091687985 * client.soundEffectCount] = null;
					// Fine positions become tiles after removing half a tile. The location then
					// packs tile x from bit 16, tile y from bit 8 and the range in the low byte;
					// for example, x 320, y 192 gives tiles 2 and 1.
					int tileX = (x - 64) / 128;
					int tileY = (y - 64) / 128;
					client.soundEffectLocations[1091687985 * client.soundEffectCount] = (tileX << 16) + (tileY << 8) + range;
					client.soundEffectCount -= 1286618415;
				}
			}
		}
	}

	static final void upsertSpawnGroup(int plane, int type, int x, int y, int id, int orientation, int shape, int delay, int duration, int check) {
		Launcher group = null;

		Launcher node;
		// Stops at the first Launcher whose decoded plane, type, x and y all match the arguments.
		for (node = (Launcher)client.pendingSpawns.first(); node != null; node = (Launcher)client.pendingSpawns.nextNode()) {
			if (check == 1287369479)
				throw new IllegalStateException();
			if (plane == node.plane * -1854398053) {
				if (check == 1287369479)
					return;
				if (type == node.type * -461061637) {
					if (check == 1287369479)
						throw new IllegalStateException();
					if (node.x * -1940863713 == x && y == node.y * 1661291175) {
						if (check == 1287369479)
							throw new IllegalStateException();
						group = node;
						break;
					}
				}
			}
		}

		// With no match, a new group is built from the four keys, passed to SpawnRegistry.prepare
		// and appended; a matched group keeps its place in the list.
		if (null == group) {
			group = new Launcher();
			group.plane = 929258643 * plane;
			group.y = 208649495 * y;
			group.type = type * 2078548275;
			group.x = 339244767 * x;
			SpawnRegistry.prepare(group, 1783550461);
			client.pendingSpawns.addLast(group);
		}

		// These values are written for new and matched groups alike, so a later call for the same
		// tile replaces them.
		group.id = -892786055 * id;
		group.orientation = 67292625 * orientation;
		group.shape = shape * -519807475;
		group.delay = delay * -1381942875;
		group.timeout = duration * -731605571;
	}

	SpawnHelper() {}
}

/**
 * An item definition, decoded opcode by opcode until a 0: 1 the model's width, height (shorts)
 * and colour (3 bytes); 4 scale, 5 angle, 6 offsetX, 7 offsetY, 8 shade, 9 centerOffset
 * (shorts); 11 shows its count; 97 parentId, 98 baseId (shorts); 100-109 a variant id and the
 * amount from which it is shown (shorts). Ints are stored multiplied by the inverse of their
 * readers' multipliers. The item caches and the pending-spawn steps are kept here too.
 */
public class SpawnRegistry extends Definable {
	static LruCache definitionCache = new LruCache(64);
	static LruCache spriteCache = new LruCache(100);
	int[] variantIds;
	int[] variantThresholds;
	int parentId = 1088695493;
	int baseId;
	int scale = 2000 * 2125209523;
	int angle;
	int offsetX;
	int offsetY;
	int shade;
	int centerOffset;
	int showCount;
	int modelWidth;
	int modelHeight;
	int modelColour;

	void decode(ByteStream stream) {
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				modelWidth = stream.readUnsignedShort(0);
				modelHeight = stream.readUnsignedShort(0);
				modelColour = stream.readMedium(0);
			} else if (opcode == 4) {
				scale = stream.readUnsignedShort(0) * 2125209523;
			} else if (opcode == 5) {
				angle = stream.readUnsignedShort(0) * -1497135851;
			} else if (opcode == 6) {
				// Offsets, shade and centerOffset are read as signed shorts; scale and angle are
				// unsigned.
				offsetX = stream.readShort(0) * 1254953619;
			} else if (opcode == 7) {
				offsetY = stream.readShort(0) * -1006175787;
			} else if (opcode == 8) {
				shade = stream.readShort(0) * 572771641;
			} else if (opcode == 9) {
				centerOffset = stream.readShort(0) * 1159237027;
			} else if (opcode == 11) {
				// Opcode 11 has no operand; the flag is set to its stored value.
				showCount = -134869515;
			} else if (opcode == 97) {
				parentId = stream.readUnsignedShort(0) * -1088695493;
			} else if (opcode == 98) {
				baseId = stream.readUnsignedShort(0) * 1346117643;
			} else if (opcode >= 100 && opcode < 110) {
				// Both variant tables are made on the first opcode in 100-109, with one slot per
				// opcode.
				if (variantIds == null) {
					variantIds = new int[10];
					variantThresholds = new int[10];
				}
				variantIds[opcode - 100] = stream.readUnsignedShort(0);
				variantThresholds[opcode - 100] = stream.readUnsignedShort(0);
			}
		}
	}

	/**
	 * The item's model; null when it has none.
	 */
	Frame createFrame(int amount, int guard) {
		// A width of 0 means opcode 1 never appeared, so there is no model.
		return modelWidth == 0 ? null : new Frame(modelWidth, modelHeight, modelColour);
	}

	/**
	 * Remembers what stands on the spawn's tile now (Launcher's previous id, orientation and
	 * shape: width, height and frameCount, -1 for nothing), so it can be put back.
	 */
	static void prepare(Launcher spawn, int guard) {
		// The spawn's fields are stored scaled and multiplied back here.
		int plane = spawn.plane * -1854398053;
		int x = spawn.x * -1940863713;
		int y = spawn.y * 1661291175;
		int kind = spawn.type * -461061637;
		// The plane must already be 0-3. A kind or tile out of range reads as empty.
		int tag = kind >= 0 && kind < 4 && x >= 0 && y >= 0 && x < 104 && y < 104 ? CollisionMaps.scene.tags[kind][plane][x][y] : 0;
		// The location id is bits 14-28 of the tag. Example: tag 0x1c000 gives id 7.
		spawn.previousId = tag == 0 ? -1 : tag >> 14 & 0x7fff;
		int config = tag == 0 ? 0 : CollisionMaps.scene.getConfig(plane, x, y, tag);
		// Orientation is config bits 6-7 and shape is bits 0-4. Example: 0x4a gives orientation 1
		// and shape 10. An empty tile gives 0 for both; only previousId is -1.
		spawn.previousOrientation = config >> 6 & 3;
		spawn.previousShape = config & 0x1f;
	}

	/**
	 * Places the spawn's location on its tile.
	 */
	static void spawnPending(Launcher spawn, int guard) {
		GzipDecoder.replaceTileObject(spawn.plane * -1854398053, spawn.type * -461061637, spawn.x * -1940863713, spawn.y * 1661291175,
				spawn.id * -252633143, spawn.orientation * -281236687, spawn.shape * -1528160059, 1025829018);
	}
}

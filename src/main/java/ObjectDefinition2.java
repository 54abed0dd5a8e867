/**
 * A location definition, decoded from group 6 of the config archive opcode by opcode until a 0:
 * 1 sizeX (byte), 2 sizeY (byte), 3 clipType (byte), 4 not solid, 5 map marker type (short),
 * 6 ambient sound id (short) and range in tiles (byte), 7 minimum and maximum delay (shorts),
 * 8 a count (byte) and that many random sound ids (shorts), 9 the var that picks the variant
 * (short), a count (byte) and that many variant ids (shorts, -1 for none). Ints are stored scaled by the multipliers their readers use.
 */
public class ObjectDefinition2 extends Definable {
	static LruCache cache = new LruCache(64);
	/**
	 * clipType defaults to 2, scaled like a decoded value.
	 */
	int clipType = 2 * -1404184463;
	boolean solid = true;
	int sizeX = 1487274621;
	int sizeY = 1218554883;
	int markerType = 219251239;
	int ambientSoundId = 1601650139;
	int ambientRange;
	int ambientMinDelay;
	int ambientMaxDelay;
	int[] ambientSoundIds;
	int[] variantIds;
	int variantVar;

	static ObjectDefinition2 get(int id, byte guard) {
		ObjectDefinition2 definition = (ObjectDefinition2) cache.get(id);
		if (definition != null) {
			return definition;
		}
		definition = new ObjectDefinition2();
		// A missing archive or file gives a definition of defaults, cached like a decoded one.
		byte[] data = client.configArchive == null ? null : client.configArchive.readFile(6, id, -1241597669);
		if (data != null) {
			definition.decode(new ByteStream(data));
		}
		cache.put(definition, id);
		return definition;
	}

	void decode(ByteStream stream) {
		// Unlisted opcodes read no bytes, so the byte after one is read as the next opcode.
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				sizeX = stream.readUnsignedByte(0) * 1487274621;
			} else if (opcode == 2) {
				sizeY = stream.readUnsignedByte(0) * 1218554883;
			} else if (opcode == 3) {
				clipType = stream.readUnsignedByte(0) * -1404184463;
			} else if (opcode == 4) {
				solid = false;
			} else if (opcode == 5) {
				markerType = stream.readUnsignedShort(0) * -219251239;
			} else if (opcode == 6) {
				// Opcode 6 sets the sound and its range together.
				ambientSoundId = stream.readUnsignedShort(0) * -1601650139;
				ambientRange = stream.readUnsignedByte(0) * 2048289959;
			} else if (opcode == 7) {
				ambientMinDelay = stream.readUnsignedShort(0) * 1325433285;
				ambientMaxDelay = stream.readUnsignedShort(0) * 1360705359;
			} else if (opcode == 8) {
				ambientSoundIds = new int[stream.readUnsignedByte(0)];
				for (int index = 0; index < ambientSoundIds.length; index++) {
					ambientSoundIds[index] = stream.readUnsignedShort(0);
				}
			} else if (opcode == 9) {
				variantVar = stream.readUnsignedShort(0);
				// A later opcode 9 replaces both the var and the variant list.
				variantIds = new int[stream.readUnsignedByte(0)];
				for (int index = 0; index < variantIds.length; index++) {
					// Signed shorts, so -1 can mark a value with no variant.
					variantIds[index] = stream.readShort(0);
				}
			}
		}
	}

	/**
	 * The variant the var's value picks now (its override in client.varOverrides, or 0); null
	 * when that is none. A definition without variants is its own.
	 */
	ObjectDefinition2 resolve() {
		if (variantIds == null) {
			return this;
		}
		IntNode node = (IntNode) client.varOverrides.get(variantVar);
		// A var with no override reads as 0, picking the first variant.
		int value = node == null ? 0 : node.value;
		// Out-of-range values and -1 entries give null; the variant comes from the cache without
		// being resolved again.
		return value >= 0 && value < variantIds.length && variantIds[value] != -1 ? get(variantIds[value], (byte) 0) : null;
	}
}

/**
 * A graphic definition, decoded opcode by opcode until a 0: 1 the model's width, height (shorts)
 * and colour (3 bytes); 2 animationId (short). id holds the definition id, stored
 * multiplied by -1582383105; animationId is stored multiplied by -1542568341.
 */
public class SceneObject extends Definable {
	static LruCache cache = new LruCache(64);
	int id;
	int animationId = 1542568341;
	int modelWidth;
	int modelHeight;
	int modelColour;

	void decode(ByteStream stream, int guard) {
		// Opcodes other than 1 and 2 read no operand bytes.
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				modelWidth = stream.readUnsignedShort(0);
				modelHeight = stream.readUnsignedShort(0);
				modelColour = stream.readMedium(0);
			} else if (opcode == 2) {
				animationId = stream.readUnsignedShort(0) * -1542568341;
			}
		}
	}

	/**
	 * The model for one animation frame, kept in SpotAnimDefs.modelCache; null when the
	 * definition has no model.
	 */
	Frame getModel(int frame, int guard) {
		// A width of 0 means opcode 1 never appeared.
		if (modelWidth == 0) {
			return null;
		}
		// The id, multiplied back, goes above the frame's low 16 bits. Example: id 3 and frame 5
		// give key 0x30005; frames above 0xffff share keys.
		long key = (long) (id * -833536001) << 16 | frame & 0xffff;
		Frame model = (Frame) SpotAnimDefs.modelCache.get(key);
		if (model == null) {
			model = new Frame(modelWidth, modelHeight, modelColour);
			// The arguments are the value first, then the key.
			SpotAnimDefs.modelCache.put(model, key);
		}
		return model;
	}
}

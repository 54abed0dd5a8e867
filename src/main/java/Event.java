/**
 * An interface component. Ints are stored multiplied by the inverse of their readers'
 * multipliers: slot (read x1192169167), cycle (x-862440437), keyLow (x-1956799967), keyHigh
 * (x401742633), fallback (x-2093921155), scrollY (x1589909327), width (x1867059321). The handler
 * lists hold a script id then its arguments: parts run on load, handlerParts on select, handlers
 * on close.
 */
public class Event {
	static Event[][] groups = new Event[1000][];
	static LruCache definitionCache = new LruCache(64);
	static LruCache imageCache = new LruCache(64);
	static LruCache modelCache = new LruCache(64);
	int id = -1;
	int slot;
	int cycle;
	boolean active;
	int keyLow;
	int keyHigh;
	int fallback;
	int scrollY;
	int width;
	int framePulseCounter;
	int soundPulseCounter;
	int[] conditionTypes;
	int[] conditionValues;
	int[][] valueScripts;
	String[] actions;
	Object[] opListener;
	Object[] parts;
	Object[] handlerParts;
	Object[] handlers;
	Event[] children;

	/**
	 * Opcode by opcode until a 0: 1 active; 2 width (short); 3 keyLow, keyHigh and fallback
	 * (ints); 4 a condition count (byte), then per condition its type (byte), expected value (int)
	 * and value script (a word count byte, then ints); 5 an action count (byte), then texts (a
	 * short length and UTF-8 bytes); 6 opListener, 7 parts, 8 handlerParts, 9 handlers: a count
	 * (byte), then ints.
	 */
	void decode(ByteStream stream) {
		// A 0 opcode ends the definition; an unlisted opcode reads no bytes, so the byte after it
		// is taken as the next opcode.
		for (int opcode = stream.readUnsignedByte(0); opcode != 0; opcode = stream.readUnsignedByte(0)) {
			if (opcode == 1) {
				active = true;
			} else if (opcode == 2) {
				// The short is stored times the inverse of width's reader multiplier, so
				// multiplying by 1867059321 gives it back.
				width = stream.readUnsignedShort(0) * 1445485001;
			} else if (opcode == 3) {
				keyLow = stream.readInt(0) * -167482911;
				keyHigh = stream.readInt(0) * 108310809;
				fallback = stream.readInt(0) * 2121501909;
			} else if (opcode == 4) {
				int count = stream.readUnsignedByte(0);
				// A later opcode 4 replaces all three arrays, which always share the length count.
				conditionTypes = new int[count];
				conditionValues = new int[count];
				valueScripts = new int[count][];
				for (int index = 0; index < count; index++) {
					conditionTypes[index] = stream.readUnsignedByte(0);
					conditionValues[index] = stream.readInt(0);
					// A word count of 0 gives this condition an empty value script.
					valueScripts[index] = new int[stream.readUnsignedByte(0)];
					for (int word = 0; word < valueScripts[index].length; word++) {
						valueScripts[index][word] = stream.readInt(0);
					}
				}
			} else if (opcode == 5) {
				actions = new String[stream.readUnsignedByte(0)];
				for (int index = 0; index < actions.length; index++) {
					byte[] text = new byte[stream.readUnsignedShort(0)];
					stream.readBytes(text, 0, text.length, 0);
					actions[index] = ByteDecoder.decodeUtf8(text, 0, text.length);
				}
			} else if (opcode >= 6 && opcode <= 9) {
				// Elements are boxed Integers; per the class comment the first is a script id and
				// the rest its arguments.
				Object[] list = new Object[stream.readUnsignedByte(0)];
				for (int index = 0; index < list.length; index++) {
					list[index] = stream.readInt(0);
				}
				if (opcode == 6) {
					opListener = list;
				} else if (opcode == 7) {
					parts = list;
				} else if (opcode == 8) {
					handlerParts = list;
				} else {
					handlers = list;
				}
			}
		}
	}
}

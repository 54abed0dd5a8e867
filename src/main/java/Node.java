/**
 * resolveVarValue returns the IntNode value stored in client.varOverrides under keyLow plus
 * keyHigh shifted left 32 bits, each read through its multiplier, and returns the event's scaled
 * fallback when no override exists.
 */
public class Node extends CacheNode {
	static int resolveVarValue(Event event, int guard) {
		IntNode node = (IntNode) client.varOverrides.get(-1956799967 * event.keyLow + ((long)(event.keyHigh * 401742633) << 32));
		if(null != node) {
			if(guard == 1304033605)
				throw new IllegalStateException();
			
			return node.value;
		} else
			return -2093921155 * event.fallback;
	}

	public static final int DATA_TYPE = 107;
	public byte[] data;
	int offset;
	public ResponseWriter buffer;
	static final int BLOCK_SIZE = 8192;
	static final int HEADER_SIZE = 4;
	public Key stream;
	/** 0 for a write that carries its data, 1 for a read; stored multiplied by -531152361. */
	int type;
	public static final int FLAG_MASK = 175;

	Node() {
	}
}

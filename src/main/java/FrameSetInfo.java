/**
 * A frame set: the transform type of each slot, read as a count byte and one byte per slot.
 */
public class FrameSetInfo extends CacheNode {
	final int[] types;

	FrameSetInfo(byte[] data) {
		// The first byte is the slot count, 0 to 255; data must hold count + 1 bytes.
		types = new int[data[0] & 0xff];
		for (int slot = 0; slot < types.length; slot++) {
			types[slot] = data[slot + 1] & 0xff;
		}
	}
}

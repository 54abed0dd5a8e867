public class ViewportBuffer {
	/** The flame palette faded to while Environment.fadeUp runs: black through green and cyan to white. */
	static int[] greenFlamePalette = new int[256];

	static {
		for (int index = 0; index < 256; index++) {
			// Same bands as the red palette with the channels turned. Example: index 150 gives
			// 0x58ffff.
			greenFlamePalette[index] = index < 64 ? index * 4 << 8 : index < 128 ? 0x00ff00 | index * 4 - 256 : index < 192 ? 0x00ffff | index * 4 - 512 << 16 : 0xffffff;
		}
	}

	ViewportBuffer() throws Throwable {
		throw new Error();
	}
}

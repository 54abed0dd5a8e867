public class FixedPalette {
	/** The flame palette faded to while Environment.fadeDown runs: black through blue and magenta to white. */
	static int[] colors = new int[256];

	static {
		for (int index = 0; index < 256; index++) {
			// Bands of 64 entries: index 100 gives 0x9000ff, red 144 over full blue.
			colors[index] = index < 64 ? index * 4 : index < 128 ? 0x0000ff | index * 4 - 256 << 16 : index < 192 ? 0xff00ff | index * 4 - 512 << 8 : 0xffffff;
		}
	}

	FixedPalette() throws Throwable {
		throw new Error();
	}
}

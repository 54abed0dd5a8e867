public class Ticker {
	/** The base flame palette: black through red and yellow to white. */
	static int[] redFlamePalette = new int[256];

	static {
		for (int index = 0; index < 256; index++) {
			// Each band of 64 ramps one channel by 4 a step. Example: index 100 gives 0xff9000.
			redFlamePalette[index] = index < 64 ? index * 4 << 16 : index < 128 ? 0xff0000 | index * 4 - 256 << 8 : index < 192 ? 0xffff00 | index * 4 - 512 : 0xffffff;
		}
	}

	Ticker() throws Throwable {
		throw new Error();
	}
}

/**
 * The title screen's flame state: the fade counters (stored scaled), the per-row indent curve,
 * the flame intensities (rows of 128, 0..255), and the world list's redraw flag and selected
 * entry (-1 for none, stored multiplied by 2020622975).
 */
public class Environment {
	static int fadeUp;
	static int fadeDown;
	static int[] curve = new int[256];
	static int[] flames = new int[128 * 256];
	static boolean dirty;
	/**
	 * The stored form of -1, meaning no entry is selected.
	 */
	static int selectedIndex = -2020622975;

	/**
	 * Advances the flames one cycle: every row takes the mean heat of the three cells below it,
	 * cooled by 0 or 1, the bottom row gets fresh heat, and the curve rises one row with it, its
	 * new bottom entry one step from the last, within -16..16.
	 */
	static void update() {
		// Stops above the bottom row, which is refilled below.
		for (int index = 0; index < 255 * 128; index++) {
			int column = index & 127;
			int below = index + 128;
			// Edge columns reuse the centre cell rather than wrapping to the next row.
			int heat = (flames[column > 0 ? below - 1 : below] + flames[below] + flames[column < 127 ? below + 1 : below]) / 3 - (int) (Math.random() * 2);
			flames[index] = heat > 0 ? heat : 0;
		}
		for (int index = 255 * 128; index < 256 * 128; index++) {
			flames[index] = (int) (Math.random() * 256);
		}
		System.arraycopy(curve, 1, curve, 0, 255);
		// Each step is -1, 0 or 1, held within -16 to 16.
		curve[255] = Math.max(-16, Math.min(16, curve[254] + (int) (Math.random() * 3) - 1));
	}

	Environment() throws Throwable {
		throw new Error();
	}
}

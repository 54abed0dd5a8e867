/**
 * The title screen's flame state: the fade counters (stored scaled), the per-row indent curve,
 * the flame intensities (rows of 128, 0..255), and the world list's redraw flag and selected
 * entry (-1 for none, stored multiplied by 2020622975).
 */
public class Environment {
	static int fadeUp;
	static int fadeDown;
	static int[] curve = new int[256];
	static int[] noise = new int[128 * 256];
	static boolean dirty;
	static int selectedIndex = -2020622975;

	Environment() throws Throwable {
		throw new Error();
	}
}

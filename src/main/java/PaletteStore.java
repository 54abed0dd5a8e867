/**
 * Keeps one static int array, palette, null until assigned; construction always throws Error.
 */
public class PaletteStore {
	static int[] palette;

	PaletteStore() throws Throwable {
		throw new Error();
	}
}

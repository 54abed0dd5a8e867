public class Ticker {
	/** The base flame palette. */
	static int[] paletteTarget = new int[256];

	Ticker() throws Throwable {
		throw new Error();
	}
}

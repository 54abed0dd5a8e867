public class ColorMath {

	/**
	 * Blends two RGB colours; weight 0..256 is b's share, so 0 gives a and 256 gives b.
	 */
	static int blend(int a, int b, int weight, byte guard) {
		int inverse = 256 - weight;
		// Red and blue blend in one multiply, green apart. Weight 128 averages the two.
		return ((a & 0xff00ff) * inverse + (b & 0xff00ff) * weight & 0xff00ff00) + ((a & 0xff00) * inverse + (b & 0xff00) * weight & 0xff0000) >> 8;
	}

	ColorMath() throws Throwable {
		throw new Error();
	}
}

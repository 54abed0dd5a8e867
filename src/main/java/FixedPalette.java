public class FixedPalette {
	static int[] colors = new int[256];

	FixedPalette() throws Throwable {
		throw new Error();
	}
}

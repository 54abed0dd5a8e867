public class Refresher {

	/**
	 * Drops the sprite decoder's tables once a caller has copied what it needs.
	 */
	static void clearDecoderTables(byte guard) {
		ModelLoader2.vertexX = null;
		ModelLoader2.vertexY = null;
		ModelLoader2.faceCount = null;
		ModelLoader2.pixelData = null;
		Palette.scratchBuffer = null;
		Theme.cache = null;
	}

	Refresher() throws Throwable {
		throw new Error();
	}
}

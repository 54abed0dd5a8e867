public class Refresher {

	/**
	 * Drops the sprite decoder's tables once a caller has copied what it needs.
	 */
	static void clearDecoderTables(byte guard) {
		// All six tables are dropped together; nothing may read them from here after this call.
		ModelLoader2.spriteOffsetsX = null;
		ModelLoader2.spriteOffsetsY = null;
		ModelLoader2.spriteHeights = null;
		ModelLoader2.spritePixels = null;
		Palette.spriteWidths = null;
		Theme.spritePalette = null;
	}

	Refresher() throws Throwable {
		throw new Error();
	}
}

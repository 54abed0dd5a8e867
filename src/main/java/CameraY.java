/**
 * The free camera's focus y (stored multiplied by 836176859) and the minimap's wall marks.
 */
public class CameraY {
	static int focusY;

	/**
	 * Draws the tile's wall into the current raster, the 512 x 512 minimap where tile (x, y)
	 * covers the 4 x 4 pixels from (48 + 4x, 48 + 4(103 - y)): a line of colour along the wall's
	 * side, or of colour2 for a wall that does not block.
	 */
	static void drawMinimapWall(int plane, int tileX, int tileY, int colour, int colour2, byte guard) {
		int tag = CollisionMaps.scene.getWallTag(plane, tileX, tileY);
		if (tag == 0) {
			return;
		}
		int config = CollisionMaps.scene.getConfig(plane, tileX, tileY, tag);
		// Bits 6 and 7 pick the side: 0 left, 1 top, 2 right, 3 bottom.
		int side = config >> 6 & 3;
		// The object id is bits 14 to 28 of the tag. The clip type is stored scaled.
		int shade = ObjectDefinition2.get(tag >> 14 & 0x7fff, (byte) 0).clipType * 1222830225 == 0 ? colour2 : colour;
		int left = 48 + tileX * 4;
		// Row 103 sits at the top, so north is up. For example, tile (0, 103) starts at (48, 48).
		int top = 48 + (103 - tileY) * 4;
		for (int step = 0; step < 4; step++) {
			int x = side == 0 ? left : side == 2 ? left + 3 : left + step;
			int y = side == 1 ? top : side == 3 ? top + 3 : top + step;
			// Pixels outside the clip are skipped.
			if (x >= Graphics2.clipLeft && x < Graphics2.clipRight && y >= Graphics2.clipTop && y < Graphics2.clipBottom) {
				Graphics2.pixels[x + y * Graphics2.stride] = shade;
			}
		}
	}

	CameraY() throws Throwable {
		throw new Error();
	}
}

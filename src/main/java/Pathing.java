/**
 * Cache node holding placement, size and timing values for one spawned object, with a static
 * helper that gives the ground height at a fine position. reset drops the four object references
 * and leaves every int field unchanged.
 */
public class Pathing extends CacheNode {
	TileData owner;
	SpawnHelper scene;
	AnimatedSprite config;
	Tile tile;
	int spotX;
	int spotY;
	int frame;
	int sizeX;
	int sizeY;
	int colorIndex;
	int plane;
	int gridStep;
	int visibility;
	int scale;
	int heightLevel;
	int rotation;
	int uOffset;
	int yOffset;
	int delay;
	int duration;
	int cycle;
	static final int SPAWN_LIMIT = 23;

	void reset(int flag) {
		this.tile = null;
		this.owner = null;
		this.scene = null;
		this.config = null;
	}

	/**
	 * Bilinear ground height at (x, y), with 128 units per tile over a 104 by 104 tile grid.
	 * Positions off the grid return 0, and a check value not below -1826098478 throws.
	 */
	static final int interpolateHeight(int x, int y, int plane, int check) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0)
			return 0;
		if (check >= -1826098478)
			throw new IllegalStateException();
		if (tileY < 0 || tileX > 103)
			return 0;
		if (tileY > 103) {
			if (check >= -1826098478)
				throw new IllegalStateException();
			return 0;
		}
		// When plane is below 3 and the tile's flags on level 1 have bit 2 set, heights are read
		// from the level above.
		int level = plane;
		if (plane < 3) {
			if (check >= -1826098478)
				throw new IllegalStateException();
			if ((Collision.tileFlags[1][tileX][tileY] & 2) == 2) {
				if (check >= -1826098478)
					throw new IllegalStateException();
				level = plane + 1;
			}
		}
		int offsetX = x & 127;
		int offsetY = y & 127;
		// First blends the corner heights along x on the south edge and then on the north edge,
		// then blends those two results along y. Example: x 192, y 0 lies on tile (1, 0) with
		// offsetX 64 and offsetY 0, so the result is the mean of the two southern corners.
		int southHeight = offsetX * Collision.tileHeights[level][tileX + 1][tileY] + (128 - offsetX) * Collision.tileHeights[level][tileX][tileY] >> 7;
		int northHeight = Collision.tileHeights[level][tileX][tileY + 1] * (128 - offsetX) + Collision.tileHeights[level][tileX + 1][tileY + 1] * offsetX >> 7;
		return southHeight * (128 - offsetY) + northHeight * offsetY >> 7;
	}

    Pathing() {}
}

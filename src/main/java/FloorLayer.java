/**
 * The collision flags of one plane, [x][y]. Walls set a side bit on their tile and the opposite
 * side on the neighbour (0x1 north-west, 0x2 north, 0x4 north-east, 0x8 east, 0x10 south-east,
 * 0x20 south, 0x40 south-west, 0x80 west); a solid wall also sets those bits shifted left by 9.
 * An object sets 0x100 (0x20000 when solid) on every tile it covers, a floor decoration 0x40000.
 */
public class FloorLayer {
	final int width;
	final int height;
	int[][] flags;

	FloorLayer(int width, int height) {
		this.width = width;
		this.height = height;
		this.flags = new int[width][height];
	}

	/**
	 * A new array replaces the old one, so a reference taken earlier keeps the old flags.
	 */
	void reset(byte guard) {
		this.flags = new int[width][height];
	}

	void addWall(int x, int y, int shape, int rotation, boolean solid) {
		wall(x, y, shape, rotation, solid, true);
	}

	void clearWall(int x, int y, int shape, int rotation, boolean solid, byte guard) {
		wall(x, y, shape, rotation, solid, false);
	}

	void addObject(int x, int y, int sizeX, int sizeY, int rotation, boolean solid) {
		object(x, y, sizeX, sizeY, rotation, solid, true);
	}

	void clearObject(int x, int y, int sizeX, int sizeY, int rotation, boolean solid, byte guard) {
		object(x, y, sizeX, sizeY, rotation, solid, false);
	}

	void addFloorDecoration(int x, int y) {
		flag(x, y, 0x40000, true);
	}

	void clearFloorDecoration(int x, int y, int guard) {
		flag(x, y, 0x40000, false);
	}

	void flag(int x, int y, int bits, boolean set) {
		// Tiles outside the plane are skipped, so a wall on the edge marks only its own tile.
		if (x >= 0 && y >= 0 && x < width && y < height) {
			flags[x][y] = set ? flags[x][y] | bits : flags[x][y] & ~bits;
		}
	}

	/**
	 * Shape 0 is a straight wall on side rotation (0 west, 1 north, 2 east, 3 south); shapes 1
	 * and 3 are a corner post (0 north-west, 1 north-east, 2 south-east, 3 south-west); shape 2
	 * is two straight walls, on side rotation and the next one round.
	 */
	void wall(int x, int y, int shape, int rotation, boolean solid, boolean set) {
		// A solid wall adds the bits shifted by 9: a solid west wall sets 0x80 | 0x10000 on its
		// tile.
		int shift = solid ? 9 : 0;
		if (shape == 0 || shape == 2) {
			straight(x, y, rotation & 3, shift, set);
			if (shape == 2) {
				// The next side round wraps: rotation 3 (south) adds side 0 (west).
				straight(x, y, rotation + 1 & 3, shift, set);
			}
		} else if (shape == 1 || shape == 3) {
			// Indexed by corner; the neighbour gets the opposite corner, so north-west 0x1 pairs
			// with 0x10 on x - 1, y + 1.
			int[] own = {0x1, 0x4, 0x10, 0x40};
			int[] other = {0x10, 0x40, 0x1, 0x4};
			int[] dx = {-1, 1, 1, -1};
			int[] dy = {1, 1, -1, -1};
			int side = rotation & 3;
			flag(x, y, own[side] | (solid ? own[side] << 9 : 0), set);
			flag(x + dx[side], y + dy[side], other[side] | (solid ? other[side] << 9 : 0), set);
		}
	}

	void straight(int x, int y, int side, int shift, boolean set) {
		int[] own = {0x80, 0x2, 0x8, 0x20};
		int[] other = {0x8, 0x20, 0x80, 0x2};
		int[] dx = {-1, 0, 1, 0};
		int[] dy = {0, 1, 0, -1};
		// With shift 0 the OR repeats the same bit, so a non-solid wall sets only the side bit.
		flag(x, y, own[side] | own[side] << shift, set);
		flag(x + dx[side], y + dy[side], other[side] | other[side] << shift, set);
	}

	void object(int x, int y, int sizeX, int sizeY, int rotation, boolean solid, boolean set) {
		// Odd rotations turn the footprint a quarter, so a 2x3 object covers 3x2 tiles.
		if ((rotation & 1) == 1) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		// The footprint starts at x, y and grows towards east and north.
		for (int tileX = x; tileX < x + sizeX; tileX++) {
			for (int tileY = y; tileY < y + sizeY; tileY++) {
				flag(tileX, tileY, solid ? 0x20100 : 0x100, set);
			}
		}
	}
}

import java.util.ArrayList;

/**
 * The scene graph of the 104 x 104 tiles on 4 planes: per tile the tag and config (shape in bits
 * 0-4, rotation in bits 6-7) of its wall, wall decoration, object and floor decoration, and the
 * entities added for the current frame. A tag is 0 for none; the location id sits in bits 14-28.
 */
public class SceneNode {
	static final int WALL = 0;
	static final int WALL_DECORATION = 1;
	static final int OBJECT = 2;
	static final int FLOOR_DECORATION = 3;
	/**
	 * Indexed [kind][plane][x][y], where kind is one of the four constants above.
	 */
	final int[][][][] tags = new int[4][4][104][104];
	final int[][][][] configs = new int[4][4][104][104];
	final ArrayList<SceneEntity> entities = new ArrayList<>();

	static final class SceneEntity {
		final int plane, x, y, height, extent, rotation, tag, minX, minY, maxX, maxY;
		final Actor actor;

		SceneEntity(int plane, int x, int y, int height, int extent, Actor actor, int rotation, int tag, int minX, int minY, int maxX, int maxY) {
			this.plane = plane;
			this.x = x;
			this.y = y;
			this.height = height;
			this.extent = extent;
			this.actor = actor;
			this.rotation = rotation;
			this.tag = tag;
			this.minX = minX;
			this.minY = minY;
			this.maxX = maxX;
			this.maxY = maxY;
		}
	}

	/**
	 * Adds a moving entity for this frame at fine (x, y); it covers the tiles within extent.
	 */
	void addEntity(int plane, int x, int y, int height, int extent, Actor actor, int rotation, int tag, boolean moving) {
		// Fine coordinates are 128 per tile. Example: x 300 with extent 100 covers tiles 1 to 3.
		// Negative values round down.
		entities.add(new SceneEntity(plane, x, y, height, extent, actor, rotation, tag, x - extent >> 7, y - extent >> 7, x + extent >> 7, y + extent >> 7));
	}

	void addEntityWithBounds(int plane, int x, int y, int height, int extent, Actor actor, int rotation, int tag, int minX, int minY, int maxX, int maxY) {
		entities.add(new SceneEntity(plane, x, y, height, extent, actor, rotation, tag, minX, minY, maxX, maxY));
	}

	/**
	 * Each kind holds one element per tile, so this replaces whatever the tile held for that kind.
	 */
	void add(int kind, int plane, int x, int y, int tag, int config) {
		tags[kind][plane][x][y] = tag;
		configs[kind][plane][x][y] = config;
	}

	int getWallTag(int plane, int x, int y) {
		return tags[WALL][plane][x][y];
	}

	int getWallDecorationTag(int plane, int x, int y) {
		return tags[WALL_DECORATION][plane][x][y];
	}

	int getObjectTag(int plane, int x, int y) {
		return tags[OBJECT][plane][x][y];
	}

	int getFloorDecorationTag(int plane, int x, int y) {
		return tags[FLOOR_DECORATION][plane][x][y];
	}

	/**
	 * The config of whichever element on the tile carries tag, or -1.
	 */
	int getConfig(int plane, int x, int y, int tag) {
		// Kinds are checked in order wall, wall decoration, object, floor decoration, and the
		// first match wins. Tag 0 matches the first empty kind and returns its config, 0.
		for (int kind = 0; kind < 4; kind++) {
			if (tags[kind][plane][x][y] == tag) {
				return configs[kind][plane][x][y];
			}
		}
		return -1;
	}

	void removeWall(int plane, int x, int y) {
		// Tag 0 with config 0 is the empty value.
		add(WALL, plane, x, y, 0, 0);
	}

	void removeWallDecoration(int plane, int x, int y) {
		add(WALL_DECORATION, plane, x, y, 0, 0);
	}

	void removeObject(int plane, int x, int y) {
		add(OBJECT, plane, x, y, 0, 0);
	}

	void removeFloorDecoration(int plane, int x, int y) {
		add(FLOOR_DECORATION, plane, x, y, 0, 0);
	}

	/**
	 * Paints the tile's 4 x 4 minimap cells: the floor colour where nothing stands, the object's
	 * colour where a location does. cells is 512 wide; offset is the tile's top-left cell.
	 */
	void drawMinimapTile(int[] cells, int offset, int stride, int plane, int tileX, int tileY) {
		// Only the object layer decides the colour.
		int colour = getObjectTag(plane, tileX, tileY) != 0 ? 0x404040 : 0x2f5f2f;
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				// stride is the row width of cells; offset must leave room for the whole 4 x 4
				// block.
				cells[offset + column + row * stride] = colour;
			}
		}
	}
}

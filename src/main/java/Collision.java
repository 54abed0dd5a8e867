/**
 * The map-building arrays of the loaded region, [plane][x][y]: tile flags (bit 2 on plane 1 marks
 * a bridge, whose heights come from the plane above; bits 8 and 16 hide a tile from the minimap),
 * corner heights, underlay and overlay ids with the overlay's shape and rotation, and shading.
 */
public class Collision {
	/**
	 * Indexed as plane, then x, then y.
	 */
	static byte[][][] tileFlags = new byte[4][104][104];
	/**
	 * Heights sit on tile corners, so 105 per side for 104 tiles.
	 */
	static int[][][] tileHeights = new int[4][105][105];
	static byte[][][] underlays = new byte[4][104][104];
	static byte[][][] overlayRotations = new byte[4][104][104];
	static byte[][][] tileSettings = new byte[4][104][104];
	static int[][] tileShading = new int[105][105];
	static int[] blendSaturations = new int[104];
	static int[] blendLightness = new int[104];
	static int[] blendHueMultipliers = new int[104];

	Collision() throws Throwable {
		throw new Error();
	}
}

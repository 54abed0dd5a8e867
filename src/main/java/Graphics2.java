/**
 * The shared 2D raster that sprites, fonts and the title screen draw into: its pixels, row
 * stride and height, and the clip (left and top are the first visible column and row, right and
 * bottom the first hidden ones).
 */
public class Graphics2 {
	static int[] pixels;
	static int stride;
	static int height;
	static int clipLeft;
	static int clipTop;
	static int clipRight;
	static int clipBottom;

	Graphics2() {
	}

	/**
	 * Makes pixels, width x height, the drawing target and clips to the whole of it.
	 */
	static void setRaster(int[] target, int width, int height) {
		// target must hold at least width x height ints; the clip is reset as the old one may
		// exceed the new raster.
		pixels = target;
		stride = width;
		Graphics2.height = height;
		resetClip();
	}

	/**
	 * Limits drawing to the rectangle, kept inside the raster.
	 */
	static void setClip(int left, int top, int right, int bottom) {
		// Only clamped to the raster; a left at or past right leaves an empty clip.
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, stride);
		clipBottom = Math.min(bottom, height);
	}

	/**
	 * Puts the clip back to the whole raster.
	 */
	static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = stride;
		clipBottom = height;
	}

	/**
	 * bounds needs four slots, left, top, right, bottom, the order restoreClip reads back.
	 */
	static void saveClip(int[] bounds) {
		bounds[0] = clipLeft;
		bounds[1] = clipTop;
		bounds[2] = clipRight;
		bounds[3] = clipBottom;
	}

	static void restoreClip(int[] bounds) {
		clipLeft = bounds[0];
		clipTop = bounds[1];
		clipRight = bounds[2];
		clipBottom = bounds[3];
	}
}

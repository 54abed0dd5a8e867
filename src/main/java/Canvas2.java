/**
 * A true-colour canvas, such as a 36 x 32 item icon. Pixel value 0 is transparent.
 */
public class Canvas2 extends Definable {
	final int width;
	final int height;
	final int[] pixels;

	Canvas2(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/**
	 * Paints every transparent pixel that touches a drawn one with color (1 for a dark outline).
	 */
	void outline(int color) {
		// Reads from a copy so pixels painted in this pass do not spread the outline further.
		int[] source = pixels.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int index = x + y * width;
				// At the edges, only neighbours inside the canvas count.
				if (source[index] == 0 && (x > 0 && source[index - 1] != 0 || y > 0 && source[index - width] != 0
						|| x < width - 1 && source[index + 1] != 0 || y < height - 1 && source[index + width] != 0)) {
					pixels[index] = color;
				}
			}
		}
	}

	/**
	 * Adds a drop shadow of color below and right of the drawn pixels.
	 */
	void dropShadow(int color) {
		// Runs from the bottom right, so shading never feeds on itself. Row 0 and column 0 are
		// never shaded, which keeps index - 1 - width valid.
		for (int y = height - 1; y > 0; y--) {
			for (int x = width - 1; x > 0; x--) {
				int index = x + y * width;
				if (pixels[index] == 0 && pixels[index - 1 - width] != 0) {
					pixels[index] = color;
				}
			}
		}
	}

	/**
	 * Copies the drawn pixels into the Graphics2 raster at (x, y), inside its clip.
	 */
	void drawAt(int x, int y) {
		for (int row = Math.max(y, Graphics2.clipTop); row < Math.min(y + height, Graphics2.clipBottom); row++) {
			for (int column = Math.max(x, Graphics2.clipLeft); column < Math.min(x + width, Graphics2.clipRight); column++) {
				// The source index is offset by the clipped start.
				int pixel = pixels[column - x + (row - y) * width];
				if (pixel != 0) {
					Graphics2.pixels[column + row * Graphics2.stride] = pixel;
				}
			}
		}
	}

	/**
	 * Makes this canvas the Graphics2 drawing target.
	 */
	void makeTarget() {
		Graphics2.setRaster(pixels, width, height);
	}
}

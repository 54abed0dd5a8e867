/**
 * Stand-in for the 3D model and its rasteriser: a model here is a box of one colour, and drawing
 * it fills the box's screen bounds in the Graphics2 raster (clipped). The 2D raster is real.
 * width is stored multiplied by 985934079 and read multiplied by -1112877313.
 */
public class Frame extends WidgetBase {
	int width;
	int height;
	int colour;

	Frame(int width, int height, int colour) {
		this.width = width * 985934079;
		this.height = height;
		this.colour = colour;
	}

	/**
	 * The box looks the same from every angle, so turning or resetting it changes nothing.
	 */
	void rotate(int angle) {
	}

	void reset() {
	}

	/**
	 * Fills the box centred on the projection centre. The stand-in has no perspective, so the
	 * rotation, shade and camera offsets change nothing.
	 */
	void drawFrame(int zero, int rotateX, int rotateY, int angle, int shade, int dx, int dy) {
		// Integer halving puts an even box one pixel left: width 4 at centre 100 covers columns 98
		// to 101.
		fill(RenderState.centerX - width * -1112877313 / 2, RenderState.centerY - height / 2);
	}

	@Override
	void renderChild(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int offsetX, int offsetY, int offsetZ, int key) {
		// Only offsetX and offsetY move the box from the projection centre; the other arguments
		// change nothing.
		fill(RenderState.centerX + offsetX - width * -1112877313 / 2, RenderState.centerY + offsetY - height / 2);
	}

	void fill(int left, int top) {
		// Both ranges are clamped to the clip, so a box wholly outside it draws nothing.
		for (int y = Math.max(top, Graphics2.clipTop); y < Math.min(top + height, Graphics2.clipBottom); y++) {
			for (int x = Math.max(left, Graphics2.clipLeft); x < Math.min(left + width * -1112877313, Graphics2.clipRight); x++) {
				Graphics2.pixels[x + y * Graphics2.stride] = colour;
			}
		}
	}
}

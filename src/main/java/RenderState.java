/**
 * Angle tables (2048 steps a turn, 16.16 fixed point) and the projection state of the 3D
 * stand-in.
 */
public class RenderState {
	static int[] sine = new int[2048];
	static int[] cosine = new int[2048];
	static boolean clipping = true;
	static int centerX;
	static int centerY;

	static {
		for (int angle = 0; angle < 2048; angle++) {
			// Angle 512 is a quarter turn: sine 65536 and cosine 0.
			sine[angle] = (int) (65536.0 * Math.sin(angle * Math.PI / 1024.0));
			cosine[angle] = (int) (65536.0 * Math.cos(angle * Math.PI / 1024.0));
		}
	}

	/**
	 * Takes the viewport from the current Graphics2 raster, centred.
	 */
	static void reset() {
		// The raster's stride is used as the viewport width.
		setCenter(Graphics2.stride / 2, Graphics2.height / 2);
	}

	static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	RenderState() throws Throwable {
		throw new Error();
	}
}

/**
 * Static holder for a shared canvas and a frame delay value; its constructor always throws an
 * Error.
 */
public class ClientHandles {
	static final int FRAME_DELAY = 36;
	public static CanvasWrapper mainCanvas;
    ClientHandles() throws Throwable {
		throw new Error();
	}
}

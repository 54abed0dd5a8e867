/**
 * Keeps two static ints, focusTileY and cameraZ; construction always throws Error.
 */
public class ViewPoint {
	static int focusTileY;
	static int cameraZ;

	ViewPoint() throws Throwable {
		throw new Error();
	}
}

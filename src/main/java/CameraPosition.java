/**
 * Holds two shared ints, focusTileX and cameraX; constructing the class always throws.
 */
public class CameraPosition {
	static int focusTileX;
	static int cameraX;

	CameraPosition() throws Throwable {
		throw new Error();
	}
}

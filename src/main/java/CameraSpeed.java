/**
 * Holds one shared int, moveSpeed, starting at 0; construction always throws.
 */
public class CameraSpeed {
	static int moveSpeed;

	CameraSpeed() throws Throwable {
		throw new Error();
	}
}

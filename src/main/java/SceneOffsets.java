/**
 * Keeps one static int, focusHeight, starting at zero; construction always throws Error.
 */
public class SceneOffsets {
	static int focusHeight;

	SceneOffsets() throws Throwable {
		throw new Error();
	}
}

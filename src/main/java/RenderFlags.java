/**
 * Keeps one static boolean, pending, false until set; construction always throws Error.
 */
public class RenderFlags {
	static boolean pending;

	RenderFlags() throws Throwable {
		throw new Error();
	}
}

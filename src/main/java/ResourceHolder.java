/**
 * Keeps two static Model slots, background and foreground; construction always throws Error.
 */
public class ResourceHolder {
	static Model background;
	static Model foreground;

	ResourceHolder() throws Throwable {
		throw new Error();
	}
}

/**
 * Keeps two static ints, selectedWidget and lookTileX; construction always throws Error.
 */
public class Targets {
	static int selectedWidget;
	static int lookTileX;

	Targets() throws Throwable {
		throw new Error();
	}
}

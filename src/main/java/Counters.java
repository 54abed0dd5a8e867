/**
 * Holds one shared int, lookTileY, starting at 0; construction always throws.
 */
public class Counters {
	static int lookTileY;

	Counters() throws Throwable {
		throw new Error();
	}
}

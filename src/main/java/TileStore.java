/**
 * Keeps one static Model array, null until assigned; construction always throws Error.
 */
public class TileStore {
	static Model[] tiles;

	TileStore() throws Throwable {
		throw new Error();
	}
}

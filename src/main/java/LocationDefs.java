/**
 * Empties the location definition cache held in ObjectDefinition2.cache.
 */
public class LocationDefs {

	static void clearCaches(int guard) {
		ObjectDefinition2.cache.clear();
	}

	LocationDefs() throws Throwable {
		throw new Error();
	}
}

/**
 * Empties the item definition and sprite caches kept in SpawnRegistry.
 */
public class ItemDefs {

	static void clearCaches(int guard) {
		SpawnRegistry.definitionCache.clear();
		SpawnRegistry.spriteCache.clear();
	}

	ItemDefs() throws Throwable {
		throw new Error();
	}
}

/**
 * An NPC definition; the caches of NPC definitions and models are kept here.
 */
public class NpcDefs extends Definable {
	static LruCache definitionCache = new LruCache(64);
	static LruCache modelCache = new LruCache(50);
	boolean priorityRender;
	boolean interactable = true;
	boolean hidden;

	/**
	 * The guard is not read; only hidden decides visibility.
	 */
	boolean isVisible(byte guard) {
		return !hidden;
	}
}

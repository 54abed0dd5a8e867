/**
 * A loaded scene entry and the two pooled frame buffers it holds.
 */
public class Entry extends CacheNode {
	static Lock nodes = new Lock();
	/**
	 * Null until a buffer is assigned.
	 */
	int[] handle;
	int[] altHandle;
}

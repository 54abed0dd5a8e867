/**
 * Doubly linked node with a long key; unlinkNode does nothing when prev is null.
 */
public class CacheNode {
	public CacheNode next;
	CacheNode prev;
	public long key;
	
	protected CacheNode() { }
	
	public void unlinkNode() {
		if(prev == null)
			return;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
	}
}

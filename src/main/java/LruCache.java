/**
 * A bounded cache of Definable nodes by long key. Lookups go through a LongHashTable; the
 * Definable links keep the use order, so when the cache is full the least recently used entry is
 * dropped to make room.
 */
public class LruCache {
	final int capacity;
	int free;
	final LongHashTable table;
	final Definable order = new Definable();

	LruCache(int capacity) {
		this.capacity = capacity;
		this.free = capacity;
		// Buckets are the next power of two at or above capacity: 50 gives 64.
		int buckets = 1;
		while (buckets < capacity) {
			buckets += buckets;
		}
		this.table = new LongHashTable(buckets);
		// order is a sentinel; its nextLinked is the least recently used entry, its previousLinked
		// the most recent.
		order.previousLinked = order;
		order.nextLinked = order;
	}

	/**
	 * Returns the entry for key, or null, and marks it as the most recently used.
	 */
	Definable get(long key) {
		Definable node = (Definable) table.get(key);
		if (node != null) {
			node.unlink();
			link(node);
		}
		return node;
	}

	void put(Definable node, long key) {
		Definable old = (Definable) table.get(key);
		// Replacing a key first gives its slot back, so free stays right.
		if (old != null) {
			old.unlinkNode();
			old.unlink();
			free++;
		}
		// When full, the oldest entry leaves both the table and the use list.
		if (free == 0) {
			Definable oldest = order.nextLinked;
			oldest.unlinkNode();
			oldest.unlink();
		} else {
			free--;
		}
		table.putNode(node, key);
		link(node);
	}

	void clear() {
		while (order.nextLinked != order) {
			Definable node = order.nextLinked;
			node.unlinkNode();
			node.unlink();
		}
		free = capacity;
	}

	private void link(Definable node) {
		node.previousLinked = order.previousLinked;
		node.nextLinked = order;
		node.previousLinked.nextLinked = node;
		order.previousLinked = node;
	}
}

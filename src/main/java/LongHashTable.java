/**
 * Maps long keys to buckets, each a circular list headed by a sentinel that links to itself when
 * empty. The bucket is key & (bucketCount - 1), a modulo when bucketCount is a power of two: key
 * 37 with 16 buckets goes to bucket 5. putNode, insertNode and addNode share one body that unlinks
 * the node from any list and appends it before the sentinel; duplicate keys are kept, and get
 * returns the earliest from the head, or null. The three iteration starters reset to bucket 0 and
 * call nextNode, which keeps nextCursor one node ahead; clear unlinks every node and drops both
 * cursors.
 */
public final class LongHashTable {
	int bucketCount;
	CacheNode[] buckets;
	CacheNode cursor;
	CacheNode nextCursor;
	int bucketIndex = 0;

	void clear() {
		for (int index = 0; index < bucketCount; index++) {
			CacheNode sentinel = buckets[index];
			while (true) {
				CacheNode node = sentinel.next;
				if (node == sentinel) {
					break;
				}
				node.unlinkNode();
			}
		}
		cursor = null;
		nextCursor = null;
	}

	public CacheNode beginIteration() {
		bucketIndex = 0;
		return nextNode();
	}

	public void putNode(CacheNode node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		CacheNode sentinel = buckets[(int) (key & bucketCount - 1)];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	public CacheNode get(long key) {
		CacheNode sentinel = buckets[(int) (key & bucketCount - 1)];
		this.cursor = sentinel.next;

		while (true) {
			CacheNode found;
			if (this.cursor != sentinel) {
				if (this.cursor.key != key) {
					this.cursor = this.cursor.next;
					continue;
				}

				found = this.cursor;
				this.cursor = this.cursor.next;
				return found;
			}

			this.cursor = null;
			return null;
		}
	}

	public CacheNode restartIteration() {
		bucketIndex = 0;
		return nextNode();
	}

	public CacheNode nextNode() {
		if (bucketIndex > 0 && this.nextCursor != buckets[bucketIndex - 1]) {
			CacheNode node = this.nextCursor;
			this.nextCursor = node.next;
			return node;
		} else {
			while (bucketIndex < bucketCount) {
				CacheNode first = buckets[bucketIndex++].next;
				if (first != buckets[bucketIndex - 1]) {
					this.nextCursor = first.next;
					return first;
				}
			}

			return null;
		}
	}

	public LongHashTable(int bucketCount) {
		this.bucketCount = bucketCount;
		buckets = new CacheNode[bucketCount];
		for (int index = 0; index < bucketCount; index++) {
			CacheNode sentinel = buckets[index] = new CacheNode();
			sentinel.next = sentinel;
			sentinel.prev = sentinel;
		}
	}

	public void insertNode(CacheNode node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		CacheNode sentinel = buckets[(int) (key & bucketCount - 1)];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}
	
	public CacheNode startIteration() {
		bucketIndex = 0;
		return nextNode();
	}

	public void addNode(CacheNode node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		CacheNode sentinel = buckets[(int) (key & bucketCount - 1)];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}
}

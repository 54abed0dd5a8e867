/*
 * Covers the linked containers: Lock and NodeList as lists with a cursor, LongHashTable keyed by
 * long, LruCache bounded by count, the large array pool, and ByteBufferSource, which keeps its own
 * copy of what it stores. Only the pool test touches static state, and it puts the slot and
 * counter back in a finally block.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Node lists and tables, the bounded cache, pooled arrays and the direct-buffer store. */
class CacheNodesTest {

	@Test
	void listsAndTablesKeepOrderAndMoveNodes() {
		Lock first = new Lock(), second = new Lock();
		CacheNode x = new CacheNode(), y = new CacheNode(), z = new CacheNode();
		first.addLast(x);
		first.addLast(y);
		first.addFirst(z);
		assertSame(z, first.first());
		// nextNode continues from the cursor that first set.
		assertSame(x, first.nextNode());
		assertSame(y, first.nextNode());
		assertNull(first.nextNode());
		// Adding x to second takes it out of first, and unlinking it twice does no harm.
		second.addLast(x);
		x.unlinkNode();
		x.unlinkNode();
		assertNull(second.first());
		// After z is removed and x has moved away, only y is left in first.
		assertSame(z, first.removeFirst());
		assertSame(y, first.first());
		assertNull(first.nextNode());

		NodeList list = new NodeList();
		ListNode p = new ListNode(), q = new ListNode();
		list.addLast(p);
		list.addLast(q);
		p.unlink();
		p.unlink();
		assertSame(q, list.peekFirst());
		assertNull(list.nextNode());

		LongHashTable table = new LongHashTable(4);
		table.putNode(x, 1);
		table.putNode(y, 5);
		assertSame(y, table.get(5));
		assertSame(y, table.get(5));
		assertNull(table.get(9));
		// Putting x under 6 takes it off key 1, so it is found only by its new key.
		table.putNode(x, 6);
		assertNull(table.get(1));
		assertSame(x, table.get(6));
		assertSame(y, table.beginIteration());
		assertSame(x, table.nextNode());
		assertNull(table.nextNode());
	}

	@Test
	void lruCacheDropsTheLeastRecentlyUsed() {
		LruCache cache = new LruCache(2);
		Definable a = new Definable(), b = new Definable(), c = new Definable(), d = new Definable();
		cache.put(a, 1);
		cache.put(b, 2);
		// Reading a makes it the most recent, so adding c evicts b instead.
		assertSame(a, cache.get(1));
		cache.put(c, 3);
		assertNull(cache.get(2));
		// Putting d under key 1 replaces a, and a is unlinked from the cache.
		cache.put(d, 1);
		assertSame(d, cache.get(1));
		assertSame(c, cache.get(3));
		assertNull(a.nextLinked);
		cache.clear();
		assertNull(cache.get(3));
		cache.put(a, 7);
		cache.put(b, 8);
		assertSame(a, cache.get(7));
		assertSame(b, cache.get(8));
	}

	@Test
	void pooledArraysAreHandedOutOnceThenFresh() {
		int free = ByteArrayPool.freeLarge;
		byte[] top = ByteArrayPool.largePool[0];
		try {
			byte[] pooled = new byte[100];
			ByteArrayPool.largePool[0] = pooled;
			// One large array is marked free. acquireBuffer hands it out once and clears its slot,
			// then allocates fresh arrays of the requested length.
			ByteArrayPool.freeLarge = 739969895;
			assertSame(pooled, ByteArrayPool.acquireBuffer(100, (byte) 1));
			assertNull(ByteArrayPool.largePool[0]);
			assertEquals(0, ByteArrayPool.freeLarge);
			byte[] fresh = ByteArrayPool.acquireBuffer(100, (byte) 1);
			assertNotSame(pooled, fresh);
			assertEquals(100, fresh.length);
			assertEquals(7, ByteArrayPool.acquireBuffer(7, (byte) 1).length);
		} finally {
			ByteArrayPool.freeLarge = free;
			ByteArrayPool.largePool[0] = top;
		}
	}

	@Test
	void byteBufferSourceKeepsTheLastArrayStored() {
		ByteBufferSource source = new ByteBufferSource();
		ResourceBase base = source;
		byte[] data = {1, 2, 3};
		base.putBytes(data, 0);
		// Changing the caller's array after putBytes leaves the stored bytes unchanged.
		data[0] = 9;
		assertArrayEquals(new byte[] {1, 2, 3}, base.getBytes(0));
		source.setBytes(new byte[] {4});
		assertArrayEquals(new byte[] {4}, source.copyBytes());
		source.replaceBytes(new byte[] {5, 6});
		assertArrayEquals(new byte[] {5, 6}, source.snapshot());
		// An empty array is stored as given and read back with length 0.
		source.loadBytes(new byte[0]);
		assertEquals(0, source.getBytes(0).length);
	}
}

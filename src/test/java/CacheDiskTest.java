/*
 * Runs the disk cache end to end inside a temporary folder. It covers random.dat, the worker that
 * drains FrameWorker.queue into Key stores, archives built from index and group containers,
 * definition decoding and caching, and animation frames that need a skeleton group. Helpers write
 * the container layout directly: a mode byte, a four-byte length and the body, with index bodies
 * listing groups, name hashes and file ids. Each test snapshots the static fields of the listed
 * classes first and restores them afterwards. The worker lists and definition caches are also
 * emptied so that no test sees another's data.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The random.dat file, the disk store worker, archives, definitions and animation frames. */
class CacheDiskTest {
	/**
	 * Static field values taken in save and put back in restore.
	 */
	Statics saved;
	@TempDir
	File dir;

	@BeforeEach
	void save() throws Exception {
		saved = Statics.save(CacheLocations.class, CacheFolders.class, Sprites.class, Camera.class, FrameWorker.class, AnimationLoader.class,
			SkeletonLoader.class, client.class, ObjectDefinition.class, Definition.class, SpriteDefinition.class, GameConstants.class,
			UpdateRecord.class, InterfaceLoader.class, StateHolder.class, MusicPlayer.class, RegionLoader.class, MusicLoader.class,
			Palette.class, ModelLoader.class, SpriteLoader.class, TextureLoader.class, BufferedFile.class, Launcher.class, GameCache.class,
			ScriptDefs.class);
		// Cache lookups start from the temporary folder, and b and c are the only folder names
		// tried inside it.
		CacheLocations.rootPaths = new String[] {dir.getPath() + "/"};
		CacheFolders.names = new String[] {"b", "c"};
	}

	@AfterEach
	void restore() throws Exception {
		saved.restore();
		// These lists and caches are emptied in place after every test, so no queued node or
		// cached definition reaches the next one.
		FrameWorker.queue.clear();
		FrameWorker.pending.clear();
		for (LruCache cache : new LruCache[] {ObjectDefinition.recordCache, SceneObject.cache, Definition.cache, SpriteDefinition.cache}) cache.clear();
	}

	/**
	 * Lets a lambda write through a DataOutputStream, whose writeShort and writeInt emit
	 * big-endian values.
	 */
	interface Out { void to(DataOutputStream out) throws IOException; }

	static byte[] bytes(Out body) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		body.to(new DataOutputStream(buffer));
		return buffer.toByteArray();
	}

	/** Stores body as a stored (mode 0) container under id. */
	static void put(Key store, int id, byte[] body) throws IOException {
		// A mode byte of 0, a four-byte length and the raw body, with no compression.
		byte[] container = bytes(o -> { o.writeByte(0); o.writeInt(body.length); o.write(body); });
		store.write(id, container, container.length, 0);
	}

	/** Group {id, fileId...} is named "g" + id, its files "f" + fileId. */
	static void index(File folder, int archive, int[]... groups) throws IOException {
		// The index body holds a two-byte group count and then, for each group, its id, the hash
		// of its name, a file count, and each file id with its name hash. A file count is
		// group.length - 1, so {1, 0, 2} is group 1 holding files 0 and 2.
		put(new Key(new File(folder, "index")), archive, bytes(o -> {
			o.writeShort(groups.length);
			for (int[] group : groups) {
				o.writeShort(group[0]);
				o.writeInt(("g" + group[0]).hashCode());
				o.writeShort(group.length - 1);
				for (int f = 1; f < group.length; f++) {
					o.writeShort(group[f]);
					o.writeInt(("f" + group[f]).hashCode());
				}
			}
		}));
	}

	/** files[id] is the file with that id, null for none. */
	static void group(File folder, int archive, int group, byte[]... files) throws IOException {
		put(new Key(new File(folder, "archive" + archive)), group, bytes(o -> {
			// Files are stored one after another as a length and their bytes, and a null entry
			// writes nothing. The index, not this body, decides which id each stored file belongs
			// to.
			for (byte[] file : files) if (file != null) { o.writeInt(file.length); o.write(file); }
		}));
	}

	/**
	 * Builds a worker request on store for id: in these tests type 0 writes data and type 1 asks
	 * for the stored bytes to be read back into data.
	 */
	static Node node(Key store, int id, int type, byte[] data) {
		Node node = new Node();
		node.key = id;
		node.stream = store;
		node.type = type * -531152361;
		node.data = data;
		return node;
	}

	@Test
	void randomDatIsMadeFoundAndCapped() throws Exception {
		File folder = new File(dir, "c");
		// The first open in an empty home folder creates random.dat with a single byte.
		folder.mkdirs();
		CacheLocations.homeDirectory = folder.getPath();
		CacheLocations.randomDat = null;
		Launcher.openRandomAccessFile(941535752);
		CacheLocations.randomDat.close(0);
		File made = new File(folder, "random.dat");
		assertEquals(1, made.length());
		// The second open uses a home folder that does not exist, and it still finds the file made
		// in c through the roots and folder names set in save.
		CacheLocations.homeDirectory = new File(dir, "home").getPath();
		CacheLocations.randomDat = null;
		Launcher.openRandomAccessFile(941535752);
		BufferedFile file = CacheLocations.randomDat;
		byte[] read = new byte[4];
		assertEquals(1, file.read(read, 0, 4));
		assertEquals((byte) 0xFF, read[0]);
		file.seek(0);
		// The file takes 25 bytes, and one more write throws EOFException, so its size is capped
		// at 25.
		file.write(new byte[25], 0, 25);
		assertThrows(EOFException.class, () -> file.write(new byte[1], 0, 1));
		file.close(0);
		assertEquals(25, made.length());
		// Of the three names given, the middle one becomes the secondary directory.
		Launcher.setDirectories("a", "b", "c", 0);
		assertEquals("b", Directories.secondary);
		// An existing file marks the sprites ready, and a missing one throws.
		ViewBounds.setCacheFile(made, -90820258);
		assertTrue(Sprites.ready);
		assertThrows(RuntimeException.class, () -> ViewBounds.setCacheFile(new File(dir, "none"), -90820258));
	}

	@Test
	@Timeout(10)
	void workerWritesQueuedFilesAndHandsReadsToPending() throws Throwable {
		Camera.overlayFont = new ClientTimer();
		Key store = new Key(new File(dir, "s"));
		// There are four ways to wait for the worker, one used in each round.
		Executable[] awaits = {FrameWorker::awaitReady, FrameWorker::awaitIdle, FrameWorker::awaitDone, () -> Viewport.waitForSignal(925190882)};
		for (int id = 0; id < awaits.length; id++) {
			FrameWorker.queue.addLast(node(store, id, 0, new byte[] {7, (byte) id}));
			Node read = node(store, id, 1, null);
			FrameWorker.queue.addLast(read);
			// Even rounds start the worker directly and odd rounds go through requeueIfEmpty, so
			// both ways of starting it are exercised.
			if (id % 2 == 0) FrameWorker.startWorker(); else PendingRequest.requeueIfEmpty(0);
			// This polls under the queue's lock until the read node reaches pending. The write was
			// queued ahead of it, and each round then checks that its bytes are in the node and in
			// the store.
			for (boolean done = false; !done; Thread.sleep(5)) synchronized (FrameWorker.queue) { done = FrameWorker.pending.first() == read; }
			// The read node is taken out of pending so the next round's poll sees only its own
			// node.
			read.unlinkNode();
			awaits[id].execute();
			assertEquals(0, FrameWorker.state);
			assertArrayEquals(new byte[] {7, (byte) id}, read.data);
			// A new Key over the same file reads the bytes back, so they reached the file and not
			// only memory.
			assertArrayEquals(new byte[] {7, (byte) id}, new Key(new File(dir, "s")).read(id, 0));
			assertNull(FrameWorker.queue.first());
		}
	}

	@Test
	@Timeout(10)
	void everyPumpDoesOneStepAtTheLastCount() throws Exception {
		Key store = new Key(new File(dir, "s"));
		store.write(1, new byte[] {5}, 1, 0);
		FrameWorker worker = new FrameWorker();
		for (Runnable pump : new Runnable[] {worker::pumpQueue, worker::pumpQueueAlt, worker::pumpQueueFast}) {
			Node read = node(store, 1, 1, null);
			FrameWorker.queue.addLast(read);
			// The state is set to the count that every pump handles as its last step. One call
			// then moves the read to pending with its data and leaves the state at 0.
			FrameWorker.state = -1668307731;
			pump.run();
			assertEquals(0, FrameWorker.state);
			assertSame(read, FrameWorker.pending.first());
			assertArrayEquals(new byte[] {5}, read.data);
			read.unlinkNode();
		}
	}

	@Test
	void queuedDataWinsOverTheStore() throws Exception {
		index(dir, 0, new int[] {5, 0});
		group(dir, 0, 5, "old".getBytes());
		Key indexStore = new Key(new File(dir, "index"));
		Key store = new Key(new File(dir, "archive0"));
		ResponseWriter writer = new ResponseWriter(indexStore, store, 0);
		// The queued container is mode 0 with length 7 (a four-byte file length plus three bytes),
		// and its one file is "new".
		byte[] queued = bytes(o -> { o.writeByte(0); o.writeInt(7); o.writeInt(3); o.write("new".getBytes()); });
		Node write = node(store, 5, 0, queued);
		for (String expected : new String[] {"new", "old"}) {
			// In the first round the write is queued and answers all three calls with "new". In
			// the second round it is removed and they fall back to the stored "old".
			if (expected.equals("old")) write.unlinkNode(); else FrameWorker.queue.addLast(write);
			FrameWorker.sendCachedResponse(5, store, writer);
			assertEquals(expected, new String(writer.readFile(5, 0, 0)));
			// The writer's held data is cleared between calls so each call must answer on its own.
			writer.reset(0);
			FrameWorker.sendCachedRequest(5, store, writer);
			assertEquals(expected, new String(writer.readFile(5, 0, 0)));
			writer.reset(0);
			AbstractTask.sendCached(5, store, writer, 0);
			assertEquals(expected, new String(writer.readFile(5, 0, 0)));
			writer.reset(0);
		}
	}

	@Test
	void archivesLookUpByIdAndNameAndShutdownResetsThem() throws Exception {
		// Archive 3 holds group 1 (files 0 and 2), group 4 and group 6, and group 6 gets its body
		// only later. Archive 2 indexes sprite group 3 and config group 16, and archives 4, 11 and
		// 14 each hold group 0.
		index(dir, 3, new int[] {1, 0, 2}, new int[] {4, 0}, new int[] {6, 0});
		group(dir, 3, 1, "a".getBytes(), null, "c".getBytes());
		group(dir, 3, 4, "flat".getBytes());
		index(dir, 2, new int[] {3, 0}, new int[] {16, 0});
		for (int id : new int[] {4, 11, 14}) {
			index(dir, id, new int[] {0, 0});
		}
		stored(42, 77, "old");
		CacheLocations.openCache(dir);
		// These three archives each read group 0 of archives 4, 11 and 14, all written with the
		// same text by stored.
		Archive[] held = {StateHolder.soundArchive, MusicPlayer.sampleArchive, ScriptDefs.archive};
		for (Archive sounds : held) {
			assertEquals("old", new String(sounds.readFile(0, 0, 0)));
		}
		assertEquals(42, SpriteLoader.loadSpriteDefinition(0, (byte) 0).spriteId);
		assertEquals(77, Palette.loadDefinition(0, 0).value);
		stored(43, 88, "new");
		Archive archive = InterfaceLoader.archive;
		// A lookup by "G1" finds group 1 although the stored hash is of "g1".
		assertEquals(1, archive.getGroupId("G1", 0));
		assertEquals(2, archive.getFileId(1, "f2", 0));
		assertArrayEquals(new int[] {0, 2}, archive.getFileIds(1, 0));
		// The count is the highest file id plus one, 2 + 1 = 3, while getFileIds lists only the
		// ids present.
		assertEquals(3, archive.getFileCount(1, 0));
		assertEquals("c", new String(archive.readFile(1, 2, 0)));
		// File 1 has no entry and group 9 is not indexed, so both give null.
		assertNull(archive.readFile(1, 1, 0));
		assertNull(archive.readFile(9, 0, 0));
		// getFlatFile returns the one file of a one-file group, and null for group 1, which has
		// two files.
		assertEquals("flat", new String(archive.getFlatFile(4, 0)));
		assertNull(archive.getFlatFile(1, 0));
		assertNull(archive.readFile(6, 0, 0));
		// Group 6 was missing at the first read, and a later read finds it, so the miss is not
		// kept.
		group(dir, 3, 6, "late".getBytes());
		assertEquals("late", new String(archive.readFile(6, 0, 0)));
		SceneObject cached = new SceneObject();
		SceneObject.cache.put(cached, 1);
		// Rewriting group 1 does not change the next read, because the decoded group stays in
		// memory. After clearAllCaches, the object cache is empty and the archive, the held
		// archives and the definitions all reload from disk.
		group(dir, 3, 1, "A".getBytes(), null, "C".getBytes());
		assertEquals("c", new String(archive.readFile(1, 2, 0)));
		Launcher.clearAllCaches(0);
		assertNull(SceneObject.cache.get(1));
		assertEquals("C", new String(archive.readFile(1, 2, 0)));
		for (Archive sounds : held) {
			assertEquals("new", new String(sounds.readFile(0, 0, 0)));
		}
		assertEquals(43, SpriteLoader.loadSpriteDefinition(0, (byte) 0).spriteId);
		assertEquals(88, Palette.loadDefinition(0, 0).value);
	}

	/** Sprite definition 0, config definition 0 and group 0 of archives 4, 11 and 14 as given. */
	void stored(int spriteId, int value, String text) throws IOException {
		// Sprite definitions live in group 3 and config definitions in group 16 of archive 2:
		// opcode 1, a two-byte value, then 0 to end.
		group(dir, 2, 3, new byte[] {1, 0, (byte) spriteId, 0});
		group(dir, 2, 16, new byte[] {1, 0, (byte) value, 0});
		for (int id : new int[] {4, 11, 14}) {
			group(dir, id, 0, text.getBytes());
		}
	}

	@Test
	void definitionsAreDecodedCachedAndDefaulted() throws Exception {
		// Each group keeps only file 1, read as definition id 1. Id 2 has no data and comes back
		// with defaults.
		index(dir, 2, new int[] {1, 1}, new int[] {3, 1}, new int[] {5, 1}, new int[] {13, 1}, new int[] {16, 1});
		// The bytes -2, -44 are the short 0xFED4, which is -300 signed. The object definition
		// reports 300 from them, and every update record reader reports -300.
		group(dir, 2, 1, null, new byte[] {1, -2, -44, 2, -5, 0});
		group(dir, 2, 3, null, new byte[] {1, 0, 42, 0});
		group(dir, 2, 5, null, new byte[] {2, 1, 44, 0});
		// Opcode 4 carries the three-byte colour 0x123456 and opcode 2 the two-byte animation 9.
		group(dir, 2, 13, null, new byte[] {1, 0, 3, 0, 4, 0x12, 0x34, 0x56, 2, 0, 9, 0});
		group(dir, 2, 16, null, new byte[] {1, 0, 77, 0});
		CacheLocations.openCache(dir);
		ObjectDefinition object = ObjectDefinition.getDefinition(1);
		assertEquals(300, object.value * 170321601);
		assertSame(object, ObjectDefinition.getDefinition(1));
		// A missing id still yields a definition with value 0, and that same instance is returned
		// again.
		ObjectDefinition missing = ObjectDefinition.getDefinition(2);
		assertEquals(0, missing.value);
		assertSame(missing, ObjectDefinition.getDefinition(2));
		SceneObject graphic = GameCache.loadDefinition(1, 0);
		assertEquals(9, graphic.animationId * -1468320189);
		assertEquals(0x123456, graphic.modelColour);
		assertSame(graphic, GameCache.loadDefinition(1, 0));
		assertEquals(-1, GameCache.loadDefinition(2, 0).animationId * -1468320189);
		assertEquals(77, Palette.loadDefinition(1, 0).value);
		assertSame(Palette.loadDefinition(2, 0), Palette.loadDefinition(2, 0));
		assertEquals(42, SpriteLoader.loadSpriteDefinition(1, (byte) 0).spriteId);
		assertEquals(-1, SpriteLoader.loadSpriteDefinition(2, (byte) 0).spriteId);
		// All seven readers decode the same bytes. Variants 5 and 6 are handed the first opcode,
		// which the caller has already read.
		byte[] data = UpdateRecord.configArchive.readFile(1, 1, 0);
		for (int variant = 0; variant < 7; variant++) {
			UpdateRecord record = new UpdateRecord();
			ByteStream stream = new ByteStream(data);
			switch (variant) {
				case 0 -> record.readAll(stream, (short) 128);
				case 1 -> record.readFrom(stream);
				case 2 -> record.readExtra(stream);
				case 3 -> record.readTrailer(stream);
				case 4 -> record.readStream(stream);
				case 5 -> record.readInitial(stream, stream.readUnsignedByte(0));
				default -> record.readBlock(stream, stream.readUnsignedByte(0));
			}
			assertEquals(-300, record.xOffset * 1082474317);
			assertEquals(2, record.level * -1515493649);
			assertEquals(-5, record.yOffset * -1893463071);
		}
	}

	@Test
	void animationFramesWaitForTheirFrameSets() throws Exception {
		// Each frame opens with the two-byte skeleton id 7. prepareArchive returns null until
		// group 7 of archive 1 has data.
		byte[] frame = {0, 7, 2, 0, 3, 0, 0, 0, 10, 0, 0, 0, 20};
		index(dir, 0, new int[] {2, 0, 2});
		group(dir, 0, 2, frame, null, new byte[] {0, 7, 2, 4, 0, 0, 0, 0, 30});
		index(dir, 1, new int[] {7, 0});
		CacheLocations.openCache(dir);
		assertNull(AbstractTask.prepareArchive(AnimationLoader.archive, SkeletonLoader.archive, 2, true, 0));
		group(dir, 1, 7, new byte[] {2, 0, 5});
		ArchivePair pair = AbstractTask.prepareArchive(AnimationLoader.archive, SkeletonLoader.archive, 2, true, 0);
		// File 1 is absent, so its entry is null. Frames 0 and 2 share one decoded frame set whose
		// types 0 and 5 come from the skeleton bytes.
		assertNull(pair.entries[1]);
		assertSame(pair.entries[0].frameSet, pair.entries[2].frameSet);
		assertArrayEquals(new int[] {0, 5}, pair.entries[0].frameSet.types);
		assertArrayEquals(new int[] {10}, pair.entries[0].transformX);
		assertArrayEquals(new int[] {30}, pair.entries[2].transformZ);
		assertTrue(pair.hasAlpha(0, (byte) 0));
		assertFalse(pair.hasAlpha(2, (byte) 0));
	}
}

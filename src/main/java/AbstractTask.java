/**
 * Keeps static state shared by tasks, plus two static helpers. prepareArchive walks every file of
 * one group in a source archive and reads a two-byte id from each. For each id it reads file 0 of
 * that id's group from the target archive. It yields an ArchivePair only if no source file was
 * missing and, when checkTarget is set, every target file was already present. sendCached hands
 * data to a writer, preferring a matching node's data from FrameWorker.queue over a fresh read
 * from the key.
 */
public abstract class AbstractTask {

	static Model[] sharedModels;
	static ModelLoader loader;
	public static final int maxFrames = 71;
	static final int retryLimit = 20;
	static TaskPool pool;
	
	abstract void process(int index);
	
	abstract int compute(int first, int second, int third);
	
	public static PacketType[] getTypes(int i) {
		 return new PacketType[] {PacketType.FIRST, PacketType.SECOND, PacketType.THIRD, PacketType.FOURTH, PacketType.FIFTH, PacketType.SIXTH};
	}
	
	AbstractTask() {
	}
	
	static AbstractTask createInstance() {
		return new TaskImpl();
	}
	
	public static ArchivePair prepareArchive(Archive source, Archive target, int groupId, boolean checkTarget, int guard) {
		boolean ready = true;
		int[] slotIds = source.getFileIds(groupId, 1575890582);
		for (int i = 0; i < slotIds.length; i++) {
			if (guard == 1857461788) throw new IllegalStateException();
			byte[] slotData = source.readFile(groupId, slotIds[i], 2011177276);
			if (slotData != null) {
				// Unsigned big-endian value of the first two bytes, so the file must hold at least
				// two; bytes 0x01 0x2C give 300.
				int slotKey = (slotData[0] & 0xff) << 8 | slotData[1] & 0xff;
				if (checkTarget) {
					if (guard == 1857461788) throw new IllegalStateException();
					// When checking the target, a slot already present (file 0 of its group) is skipped.
					// Otherwise the pair is marked not ready, a read of that slot is issued and
					// the loop stops.
					if (target.readFile(slotKey, 0, 1928491812) != null) {
						continue;
					}
					if (guard == 1857461788) throw new IllegalStateException();
					ready = false;
				}
				target.readFile(slotKey, 0, 1545058589);
				if (checkTarget) break;
			} else {
				if (guard == 1857461788) throw new IllegalStateException();
				// A missing source file spoils the result, yet the loop goes on issuing reads for
				// the remaining files.
				ready = false;
			}
		}

		if (!ready) {
			if (guard == 1857461788) throw new IllegalStateException();
			return null;
		}
		return new ArchivePair(source, target, groupId, checkTarget);
	}

	static void sendCached(int id, Key key, ResponseWriter writer, int guard) {
		byte[] data = null;
		synchronized (FrameWorker.queue) {
			for (Node node = (Node)FrameWorker.queue.first(); null != node; node = (Node)FrameWorker.queue.nextNode()) {
				if (guard <= -213534934) throw new IllegalStateException();
				// Nodes match on id, on the identical Key instance and on a zero type test; the
				// queue's monitor is held only for this search and is released before delivering.
				if (node.key != id) continue;
				if (guard <= -213534934) throw new IllegalStateException();
				if (node.stream != key) continue;
				if (guard <= -213534934) throw new IllegalStateException();
				if (0 == node.type * 1738020263) {
					if (guard <= -213534934) throw new IllegalStateException();
					data = node.data;
					break;
				}
			}
		}
		if (data != null) {
			if (guard <= -213534934) throw new IllegalStateException();
			writer.deliver(key, id, data, true, (byte)74);
		} else {
			writer.deliver(key, id, key.read(id, 1220974414), true, (byte)-56);
		}
	}
}

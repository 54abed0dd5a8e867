/**
 * Groups of files, each group kept as one container. The index lists, per group, its id, name
 * hash and files (id and name hash); names hash as their lower-case String.hashCode. A group's
 * unpacked container holds its files in index order, each as a 4-byte length and its bytes.
 */
public abstract class Archive {
	/** Stored multiplied by -703999579, read multiplied by -1977045459; 0 means no cap. */
	static int maxContainerSize;
	static GzipDecoder decompressor = new GzipDecoder();
	int[] groupIds = new int[0];
	int[] groupNameHashes = new int[0];
	int[][] fileIds = new int[0][];
	int[][] fileNameHashes = new int[0][];
	byte[][] containers = new byte[0][];
	byte[][][] files = new byte[0][][];

	/**
	 * Asks for the container of group; it arrives later, or at once, through the subclass.
	 */
	abstract void requestGroup(int group);

	/**
	 * Reads an unpacked index: the group count, then per group its id, name hash, file count and
	 * each file's id and name hash.
	 */
	void decodeIndex(byte[] data) {
		ByteStream stream = new ByteStream(data);
		int count = stream.readUnsignedShort(0);
		groupIds = new int[count];
		groupNameHashes = new int[count];
		int[][] ids = new int[count][];
		int[][] hashes = new int[count][];
		// Tracks the highest id so the per-group arrays can be indexed by group id, not position.
		int last = -1;
		for (int index = 0; index < count; index++) {
			groupIds[index] = stream.readUnsignedShort(0);
			groupNameHashes[index] = stream.readInt(0);
			int fileCount = stream.readUnsignedShort(0);
			ids[index] = new int[fileCount];
			hashes[index] = new int[fileCount];
			for (int file = 0; file < fileCount; file++) {
				ids[index][file] = stream.readUnsignedShort(0);
				hashes[index][file] = stream.readInt(0);
			}
			last = Math.max(last, groupIds[index]);
		}
		// Sized by id, so ids without a group stay null. For example, groups 0 and 5 give length 6
		// with slots 1 to 4 null.
		fileIds = new int[last + 1][];
		fileNameHashes = new int[last + 1][];
		for (int index = 0; index < count; index++) {
			fileIds[groupIds[index]] = ids[index];
			fileNameHashes[groupIds[index]] = hashes[index];
		}
		// Replacing these drops every container and unpacked file already held.
		containers = new byte[last + 1][];
		files = new byte[last + 1][][];
	}

	int getGroupCount(int guard) {
		return groupIds.length;
	}

	/**
	 * The number of file slots of the group: one more than its highest file id.
	 */
	int getFileCount(int group, int guard) {
		int[] ids = getFileIds(group, guard);
		int slots = 0;
		for (int id : ids) {
			// Counts up to the highest id even across gaps. For example, ids 0 and 3 give 4 slots.
			slots = Math.max(slots, id + 1);
		}
		return slots;
	}

	int[] getFileIds(int group, int guard) {
		// An out-of-range or absent group gives an empty array, never null.
		return group >= 0 && group < fileIds.length && fileIds[group] != null ? fileIds[group] : new int[0];
	}

	int getGroupId(String name, int guard) {
		int hash = name.toLowerCase().hashCode();
		for (int index = 0; index < groupIds.length; index++) {
			// The first matching hash wins, so colliding names cannot be told apart.
			if (groupNameHashes[index] == hash) {
				return groupIds[index];
			}
		}
		return -1;
	}

	int getFileId(int group, String name, int guard) {
		int[] ids = getFileIds(group, guard);
		int hash = name.toLowerCase().hashCode();
		for (int index = 0; index < ids.length; index++) {
			// fileNameHashes[group] runs parallel to ids, so the same index pairs them.
			if (fileNameHashes[group][index] == hash) {
				return ids[index];
			}
		}
		return -1;
	}

	/**
	 * Returns null while the group's data is absent; the call also asks for it.
	 */
	synchronized byte[] readFile(int group, int file, int guard) {
		int[] ids = getFileIds(group, guard);
		if (ids.length == 0) {
			return null;
		}
		if (files[group] == null) {
			// requestGroup may deliver the container at once, so it is checked again.
			if (containers[group] == null) {
				requestGroup(group);
			}
			if (containers[group] == null) {
				return null;
			}
			ByteStream stream = new ByteStream(SpriteEffects.unpackBytes(containers[group], 0));
			byte[][] unpacked = new byte[getFileCount(group, guard)][];
			for (int id : ids) {
				unpacked[id] = new byte[stream.readInt(0)];
				stream.readBytes(unpacked[id], 0, unpacked[id].length, 0);
			}
			// Unpacked only once, then reused until reset.
			files[group] = unpacked;
		}
		// Gaps in file ids, and ids out of range, read as null.
		return file >= 0 && file < files[group].length ? files[group][file] : null;
	}

	/**
	 * The file of a group that holds exactly one.
	 */
	byte[] getFlatFile(int group, int guard) {
		int[] ids = getFileIds(group, guard);
		return ids.length == 1 ? readFile(group, ids[0], guard) : null;
	}

	/**
	 * Drops every container and unpacked file, so later lookups load them again.
	 */
	synchronized void reset(int guard) {
		// Lengths are kept so every group id still indexes within range.
		containers = new byte[containers.length][];
		files = new byte[files.length][][];
	}
}

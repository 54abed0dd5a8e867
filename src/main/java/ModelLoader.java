// Loads TileData from two archives and caches both the results and the
// loaded ModelSets in LongHashTables keyed by group and file.
public class ModelLoader {
	
	/**
	 * Holds loaded ModelSets under the same flipped keys that loadFromGroup uses in resultCache,
	 * so a set whose conversion returned null can be retried without reloading it.
	 */
	LongHashTable modelCache;
	public static final int maxEntries = 100;
	Archive indexArchive;
	/**
	 * Finished TileData from both archives; keys on the dataArchive paths have bit 32 flipped, so
	 * they never equal an indexArchive key for the same x and y.
	 */
	LongHashTable resultCache;
	static final int chunkSize = 64;
	static Model[] entries;
	static Registry track;
	static Archive archive;
	static final int sectionCount = 46;
	public static final int shift = 6;
	Archive dataArchive;
	public static final int blockId = 116;
	
	/**
	 * With a single group in dataArchive, key names a file in group 0; otherwise it names a group
	 * that must hold exactly one file, and any other layout throws RuntimeException.
	 */
	public TileData loadByKey(int key, int[] budget, int mode) {
		if (dataArchive.getGroupCount((byte)81) == 1) {
			return loadFromGroup(0, key, budget, 1983230139);
		} else if (dataArchive.getFileCount(key, 2102350002) == 1) {
			return loadFromGroup(key, 0, budget, 2003400117);
		} else {
			throw new RuntimeException();
		}
	}

	TileData loadCached(int x, int y, int[] budget, int mark) {
		// Int arithmetic widened to long: x=0, y=5 gives 5; x=1, y=0 gives (0 ^ 16) | 65536 =
		// 65552, since ^ binds tighter than |.
		long key = y ^ (x << 4 & 0xffff | x >>> 12) | x << 16;
		TileData tileData = (TileData)resultCache.get(key);
		if (null != tileData) {
			if (mark != -1116718701) throw new IllegalStateException();
			return tileData;
		}
		if (null != budget) {
			if (mark != -1116718701) throw new IllegalStateException();
			// budget[0] is a shared byte allowance: once it is zero or less, a cache miss returns
			// null without loading, while cache hits are still served.
			if (budget[0] <= 0) {
				if (mark != -1116718701) throw new IllegalStateException();
				return null;
			}
		}
		TileFile tileFile = TileFile.load(indexArchive, x, y);
		if (tileFile == null) {
			if (mark != -1116718701) throw new IllegalStateException();
			return null;
		}
		tileData = tileFile.toTileData();
		resultCache.putNode(tileData, key);
		if (budget != null) {
			if (mark != -1116718701) throw new IllegalStateException();
			// Charged only after the load, so one large tile can drive the allowance below zero.
			budget[0] -= tileData.data.length;
		}
		return tileData;
	}

	TileData loadFromGroup(int x, int y, int[] budget, int mark) {
		long key = y ^ (x << 4 & 0xffff | x >>> 12) | x << 16;
		// Flipping bit 32 keeps this key space apart from the one loadCached uses.
		key = key ^ 0x100000000L;
		TileData tileData = (TileData)resultCache.get(key);
		if (null != tileData) {
			if (mark <= 1138296750) throw new IllegalStateException();
			return tileData;
		}
		if (budget != null) {
			if (mark <= 1138296750) throw new IllegalStateException();
			if (budget[0] <= 0) return null;
		}
		ModelSet modelSet = (ModelSet)modelCache.get(key);
		if (modelSet == null) {
			if (mark <= 1138296750) throw new IllegalStateException();
			modelSet = ModelSet.load(dataArchive, x, y);
			if (null == modelSet) {
				if (mark <= 1138296750) throw new IllegalStateException();
				return null;
			}
			modelCache.putNode(modelSet, key);
		}
		// The allowance is passed on to toTileData rather than reduced here; a null result leaves
		// the ModelSet in modelCache for a later retry.
		tileData = modelSet.toTileData(budget);
		if (null == tileData) {
			if (mark <= 1138296750) throw new IllegalStateException();
			return null;
		}
		// The set is unlinked once its TileData is cached, so later calls stop at the resultCache
		// lookup.
		modelSet.unlinkNode();
		resultCache.putNode(tileData, key);
		return tileData;
	}

	/**
	 * Same dispatch over indexArchive as loadTile, except that b must be below 5 when id names a
	 * group.
	 */
	public TileData loadAt(int id, int[] budget, byte b) {
		if (indexArchive.getGroupCount((byte)81) == 1) {
			return loadCached(0, id, budget, -1116718701);
		} else if (indexArchive.getFileCount(id, 1002541983) == 1) {
			if (b >= 5) throw new IllegalStateException();
			return loadCached(id, 0, budget, -1116718701);
		} else {
			throw new RuntimeException();
		}
	}

	public TileData loadTile(int id, int[] budget) {
		if (indexArchive.getGroupCount((byte)81) == 1) {
			return loadCached(0, id, budget, -1116718701);
		} else if (indexArchive.getFileCount(id, 477587718) == 1) {
			return loadCached(id, 0, budget, -1116718701);
		} else {
			throw new RuntimeException();
		}
	}
	
	/**
	 * Same dispatch as loadByKey; loadSlot and loadSection repeat it as well.
	 */
	public TileData loadGroup(int id, int[] budget) {
		if (dataArchive.getGroupCount((byte)81) == 1) {
			return loadFromGroup(0, id, budget, 1590850210);
		} else if (dataArchive.getFileCount(id, 893166042) == 1) {
			return loadFromGroup(id, 0, budget, 1148837498);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same steps, keys and caches as loadFromGroup without the mark argument; loadAlternate
	 * repeats them.
	 */
	TileData loadPacked(int x, int y, int[] budget) {
		long key = y ^ (x << 4 & 0xffff | x >>> 12) | x << 16;
		key = key ^ 0x100000000L;
		TileData tileData = (TileData)resultCache.get(key);
		if (null != tileData) return tileData;
		if (budget != null && budget[0] <= 0) return null;
		ModelSet modelSet = (ModelSet)modelCache.get(key);
		if (modelSet == null) {
			modelSet = ModelSet.load(dataArchive, x, y);
			if (null == modelSet) return null;
			modelCache.putNode(modelSet, key);
		}
		tileData = modelSet.toTileData(budget);
		if (null == tileData) return null;
		modelSet.unlinkNode();
		resultCache.putNode(tileData, key);
		return tileData;
	}

	TileData loadAlternate(int x, int y, int[] budget) {
		long key = y ^ (x << 4 & 0xffff | x >>> 12) | x << 16;
		key = key ^ 0x100000000L;
		TileData tileData = (TileData)resultCache.get(key);
		if (null != tileData) return tileData;
		if (budget != null && budget[0] <= 0) return null;
		ModelSet modelSet = (ModelSet)modelCache.get(key);
		if (modelSet == null) {
			modelSet = ModelSet.load(dataArchive, x, y);
			if (null == modelSet) return null;
			modelCache.putNode(modelSet, key);
		}
		tileData = modelSet.toTileData(budget);
		if (null == tileData) return null;
		modelSet.unlinkNode();
		resultCache.putNode(tileData, key);
		return tileData;
	}

	/**
	 * Same as loadCached without the mark argument, including the budget charge made after
	 * loading.
	 */
	TileData loadDirect(int x, int y, int[] budget) {
		long key = y ^ (x << 4 & 0xffff | x >>> 12) | x << 16;
		TileData tileData = (TileData)resultCache.get(key);
		if (tileData != null) return tileData;
		if (null != budget && budget[0] <= 0) return null;
		TileFile tileFile = TileFile.load(indexArchive, x, y);
		if (tileFile == null) return null;
		tileData = tileFile.toTileData();
		resultCache.putNode(tileData, key);
		if (budget != null) budget[0] -= tileData.data.length;
		return tileData;
	}
	
	/**
	 * indexArchive feeds the TileFile paths and dataArchive the ModelSet paths; each gets its own
	 * key space in resultCache.
	 */
	public ModelLoader(Archive indexArchive, Archive dataArchive) {
		modelCache = new LongHashTable(256);
		resultCache = new LongHashTable(256);
		this.indexArchive = indexArchive;
		this.dataArchive = dataArchive;
	}
	
	public TileData loadSlot(int id, int[] budget) {
		if (dataArchive.getGroupCount((byte)81) == 1) {
			return loadFromGroup(0, id, budget, 1521542539);
		} else if (dataArchive.getFileCount(id, 1501900180) == 1) {
			return loadFromGroup(id, 0, budget, 1723212544);
		} else {
			throw new RuntimeException();
		}
	}
	
	public TileData loadSection(int id, int[] budget) {
		if (dataArchive.getGroupCount((byte)81) == 1) {
			return loadFromGroup(0, id, budget, 1446069914);
		} else if (dataArchive.getFileCount(id, 423650098) == 1) {
			return loadFromGroup(id, 0, budget, 1727645532);
		} else {
			throw new RuntimeException();
		}
	}

}

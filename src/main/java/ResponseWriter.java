/**
 * The archive whose index and containers come from the disk stores: the index is file archiveId
 * of indexStore, and group n is file n of store. Data reaches it through deliver.
 */
public class ResponseWriter extends Archive {
	final Key indexStore;
	final Key store;

	ResponseWriter(Key indexStore, Key store, int archiveId) {
		this.indexStore = indexStore;
		this.store = store;
		// The index is requested as soon as the archive is built, and it arrives through deliver.
		FrameWorker.sendCachedRequest(archiveId, indexStore, this);
	}

	@Override
	void requestGroup(int group) {
		FrameWorker.sendCachedRequest(group, store, this);
	}

	/**
	 * Takes the bytes read, or still queued, for id; null means the store holds nothing for it.
	 */
	synchronized void deliver(Key source, int id, byte[] data, boolean flag, byte guard) {
		if (data == null) {
			return;
		}
		// Index bytes are unpacked and decoded; group bytes are stored exactly as they arrived.
		if (source == indexStore) {
			decodeIndex(SpriteEffects.unpackBytes(data, 0));
		} else if (id < containers.length) {
			containers[id] = data;
		}
	}
}

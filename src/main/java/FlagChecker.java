/**
 * Interface groups and the sound mixer.
 */
public class FlagChecker {
	static BufferedPlayer mixer = new BufferedPlayer();

	/**
	 * Whether the interface group is in Event.groups. A group not there yet is loaded from
	 * InterfaceLoader.archive, each of its files one component (Event.decode); false while the
	 * archive lacks the group or any of its files.
	 */
	static boolean loadInterface(int group, int guard) {
		if (group < 0 || group >= Event.groups.length) {
			return false;
		}
		if (Event.groups[group] != null) {
			return true;
		}
		Archive archive = InterfaceLoader.archive;
		// With no archive the group counts as absent, so false is returned and a later call tries
		// again.
		int[] ids = archive == null ? new int[0] : archive.getFileIds(group, guard);
		if (ids.length == 0) {
			return false;
		}
		// Each component goes at its file id, so slots with no listed id stay null.
		Event[] events = new Event[archive.getFileCount(group, guard)];
		for (int id : ids) {
			byte[] data = archive.readFile(group, id, -1241597669);
			if (data == null) {
				return false;
			}
			events[id] = new Event();
			events[id].id = group << 16 | id;
			events[id].decode(new ByteStream(data));
		}
		// Stored only after every file decoded, so a failed load leaves the group unset for a
		// retry.
		Event.groups[group] = events;
		return true;
	}

	FlagChecker() throws Throwable {
		throw new Error();
	}
}

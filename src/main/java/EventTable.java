/**
 * Looks up a component by its id (group << 16 | index) and a child index, -1 for the component
 * itself; null when either is absent. The group is loaded when it is not yet.
 */
public class EventTable {

	static Event find(int id, int child, byte guard) {
		if (!FlagChecker.loadInterface(id >> 16, 1319189830)) {
			return null;
		}
		Event[] group = Event.groups[id >> 16];
		// The low 16 bits are the index; one past the group's end gives null rather than an array
		// error.
		Event event = (id & 0xffff) < group.length ? group[id & 0xffff] : null;
		if (child == -1 || event == null) {
			return event;
		}
		return event.children != null && child >= 0 && child < event.children.length ? event.children[child] : null;
	}

	EventTable() throws Throwable {
		throw new Error();
	}
}

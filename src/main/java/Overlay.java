/**
 * The world list's sort: column (0..3) and direction (0 ascending, 1 descending) chosen by the
 * header buttons. baseCount, a port the world list sets, is kept here too.
 */
public class Overlay {
	static int baseCount;
	static int sortColumn;
	static int sortDirection;

	static void show(int column, int direction, byte guard) {
		sortColumn = column;
		sortDirection = direction;
		Environment.dirty = true;
	}

	Overlay() throws Throwable {
		throw new Error();
	}
}

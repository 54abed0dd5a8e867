import java.util.Arrays;
import java.util.Comparator;

/**
 * The world list's header buttons sort PixelRegion.slots by a column (0..3) in a direction (0
 * ascending, 1 descending). worldAltPort, a port the world list sets, is kept
 * here too.
 */
public class Overlay {
	static int worldAltPort;

	static void sortWorlds(int column, int direction, byte guard) {
		// Column 1 sorts by host, 2 by port offset, any other by id.
		Comparator<InterfaceSlot> order = column == 1 ? Comparator.comparing(slot -> slot.host)
				: column == 2 ? Comparator.comparingInt(slot -> slot.offset * -258417023) : Comparator.comparingInt(slot -> slot.id);
		// Only direction 1 reverses the whole order; any other value sorts ascending.
		Arrays.sort(PixelRegion.slots, direction == 1 ? order.reversed() : order);
		// Environment is marked dirty after each reorder.
		Environment.dirty = true;
	}

	Overlay() throws Throwable {
		throw new Error();
	}
}

/**
 * A world-list entry: its id, host and port offset (stored multiplied by 875127169).
 */
public class InterfaceSlot {
	int id;
	String host;
	/**
	 * Read back by multiplying with -258417023, as the world sort does.
	 */
	int offset;
}

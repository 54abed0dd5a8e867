import java.awt.Component;

/**
 * An input source that attaches to a component. The statics are shared values other classes keep
 * here.
 */
public abstract class Stage {
	static Actor localPlayer;
	/** Stored multiplied by -577727739, read multiplied by 388907469. */
	static int baseY;
	static String worldHost;

	public abstract void removeFrom(Component component, byte guard);

	public abstract void addTo(Component component, int guard);

	public abstract int takeRotation(int guard);

	/**
	 * Whether option index is enabled in flags: bit index is set.
	 */
	static boolean hasOption(int flags, int index, int guard) {
		// Example: flags 0b101 enables options 0 and 2. An int shift uses only the low 5 bits, so
		// index 32 tests bit 0.
		return (flags >> index & 1) != 0;
	}
}

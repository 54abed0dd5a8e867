import java.util.ArrayList;

/**
 * The pool that frame buffers go back to when a scene is released, for reuse.
 */
public class Frames {
	static Frames pool = new Frames();
	final ArrayList<int[]> free = new ArrayList<>();

	/**
	 * Buffers are kept in release order; nothing here limits how many the pool holds.
	 */
	synchronized void release(int[] handle) {
		free.add(handle);
	}
}

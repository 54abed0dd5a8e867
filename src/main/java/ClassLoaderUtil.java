/**
 * An item container: the item id (-1 for empty) and amount in each slot, cached by container id.
 * The map-building statics are kept here too.
 */
public class ClassLoaderUtil extends Definable {
	static LruCache cache = new LruCache(32);
	static byte[][][] overlayShapes = new byte[4][104][104];
	static int[] blendHues = new int[104];
	int[] ids;
	int[] quantities;

	ClassLoaderUtil(int size) {
		ids = new int[size];
		quantities = new int[size];
		// Every slot starts empty, with id -1 and amount 0.
		java.util.Arrays.fill(ids, -1);
	}
}

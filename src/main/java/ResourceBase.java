/**
 * A source that holds bytes. The 512 x 512 minimap canvas is kept here.
 */
public abstract class ResourceBase {
	/**
	 * One minimap canvas shared by every instance.
	 */
	static Canvas2 minimap = new Canvas2(512, 512);

	abstract byte[] getBytes(int guard);

	abstract void putBytes(byte[] data, int guard);
}

/**
 * Cache node carrying a byte array payload, stored as the same array reference it is given.
 */
public class ByteArrayNode extends CacheNode {
	public byte[] payload;

	public ByteArrayNode(byte[] payload) {
		this.payload = payload;
	}
}

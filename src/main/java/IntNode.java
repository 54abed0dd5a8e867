/**
 * Keyed list node carrying one int, as read from var overrides.
 */
public class IntNode extends CacheNode {
	public int value;

	public IntNode(int value) {
		this.value = value;
	}
}

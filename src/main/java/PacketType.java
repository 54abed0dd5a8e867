/**
 * The six id-coded constants that AbstractTask.getTypes lists; computeCode gives the id.
 */
public class PacketType implements ByteCodec {
	static final PacketType FIRST = new PacketType(0);
	static final PacketType SECOND = new PacketType(1);
	static final PacketType THIRD = new PacketType(2);
	static final PacketType FOURTH = new PacketType(3);
	static final PacketType FIFTH = new PacketType(4);
	static final PacketType SIXTH = new PacketType(5);
	final int id;

	PacketType(int id) {
		this.id = id;
	}

	@Override
	public int computeCode(byte guard) {
		return id;
	}
}

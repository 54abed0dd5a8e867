/*
 * Checks the byte-level helpers: a CRC-32 over a slice, a packet writer whose output a stream
 * reads back field by field, big-endian reads of 24- and 32-bit values, and two lookups of packet
 * types by id. Each test builds its own input and shares no state with the others.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class BytesTest {

	@Test
	void crcOfTheCheckString() {
		// "123456789" is the usual CRC-32 check input, and 0xCBF43926 is the standard CRC-32 of
		// it, so a match shows the table, reflection and final XOR agree with the common
		// algorithm.
		byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
		assertEquals(0xCBF43926, WidgetBase.computeCrc32(data, 0, data.length, 0));
	}

	@Test
	void streamReadsBackWhatThePacketWriterWrote() {
		ByteWriter writer = new ByteWriter(16);
		// The opcode and -1 take one byte each, the two shorts two each, and "ab" with its zero
		// terminator three, giving the 9 bytes checked below.
		writer.writeOpcode(27, 0);
		writer.writeByte(-1, 0);
		writer.writeShort(-2, 0);
		// The add variant changes only the low byte: 0x1234 reads back as 0x12b4 because 0x34 is
		// stored as 0x34 + 0x80 = 0xb4.
		writer.writeShortAdd(0x1234, 0);
		writer.writeString("ab", 0);
		assertEquals(9, writer.position * -922987279);
		ByteStream stream = new ByteStream(writer.payload);
		assertEquals(27, stream.readUnsignedByte(0));
		assertEquals(-1, stream.readByte(0));
		assertEquals(-2, stream.readShort(0));
		assertEquals(0x12b4, stream.readUnsignedShort(0));
		byte[] text = new byte[3];
		stream.readBytes(text, 0, 3, 0);
		assertArrayEquals(new byte[] {'a', 'b', 0}, text);
		assertEquals(9, stream.position * -922987279);
	}

	@Test
	void wideValuesAreBigEndianAndUnsignedWhereTheFilesExpect() {
		// Bytes 0 to 2 feed readMedium, 3 to 6 readInt and 7 to 8 readUnsignedShort, each high
		// byte first; 0xff000001 is a negative int, while 0x8070 stays positive.
		ByteStream stream = new ByteStream(new byte[] {(byte) 0xfe, 0x10, 0x20, (byte) 0xff, 0, 0, 1, (byte) 0x80, 0x70});
		assertEquals(0xfe1020, stream.readMedium(0));
		assertEquals(0xff000001, stream.readInt(0));
		assertEquals(0x8070, stream.readUnsignedShort(0));
	}

	@Test
	void findsPacketTypesById() {
		// The types answer ids 0 to 5, FIRST at 0 and SIXTH at 5; ids 6 and -1 give null from
		// every lookup.
		PacketType[] types = AbstractTask.getTypes(0);
		assertSame(PacketType.FOURTH, MiscUtils.findById(types, 3));
		assertSame(PacketType.SIXTH, Utils.findById(types, 5, 1289348693));
		assertNull(MiscUtils.findById(types, 6));
		assertNull(Utils.findById(types, -1, 1289348693));
		assertSame(PacketType.FIRST, MiscUtils.findFirstById(types, 0));
		assertSame(PacketType.SIXTH, MiscUtils.findFirstById(types, 5));
		assertNull(MiscUtils.findFirstById(types, 6));
	}
}

public class StringReader {
	public static HuffmanCodec huffman;

	StringReader() throws Throwable {
		throw new Error();
	}

	/**
	 * Reads a length, caps it, and decodes that many bytes through huffman into a buffer. The
	 * position then advances by the decoder's scaled result, and the buffer is returned as UTF-8.
	 */
	public static String readPrefixedString(ByteStream stream) {
		int len = stream.readUnsignedShort(-1449063102);
		// Character.MAX_VALUE >>> 1 is 65535 >>> 1 = 32767, which bounds the buffer allocation.
		if(len > (Character.MAX_VALUE >>> 1))
			len = Character.MAX_VALUE >>> 1;
		byte[] buffer = new byte[len];
		stream.position += huffman.decodeBits(stream.payload, stream.position * -922987279, buffer, 0, len, -1281866910) * -1657529327;
		return ByteDecoder.decodeUtf8(buffer, 0, len);
	}

	public static String readCountedString(ByteStream stream) {
		int len = stream.readUnsignedShort(1193332309);
		if(len > (Character.MAX_VALUE >>> 1))
			len = Character.MAX_VALUE >>> 1;
		byte[] buffer = new byte[len];
		stream.position += huffman.decodeBits(stream.payload, stream.position * -922987279, buffer, 0, len, -958933777) * -1657529327;
		return ByteDecoder.decodeUtf8(buffer, 0, len);
	}

	public static String readSizedString(ByteStream stream) {
		int len = stream.readUnsignedShort(-1927202721);
		if(len > (Character.MAX_VALUE >>> 1))
			len = Character.MAX_VALUE >>> 1;
		byte[] buffer = new byte[len];
		stream.position += huffman.decodeBits(stream.payload, stream.position * -922987279, buffer, 0, len, -1459426210) * -1657529327;
		return ByteDecoder.decodeUtf8(buffer, 0, len);
	}
}

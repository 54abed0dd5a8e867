/*
 * Checks text and number helpers against small hand-made inputs. The Huffman codec's four encoders
 * must produce identical bytes, and each string reader must decode them. The UTF-8 decoders must
 * replace malformed sequences, and the name, parsing and formatting helpers must return fixed
 * values. The Huffman test swaps the readers' shared codec and puts it back in a finally block.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class TextTest {

	/** Codes of 1 to 7 bits and two of 30, so codes cross up to five bytes. */
	static HuffmanCodec codec() {
		// Lengths are indexed by byte value: 'l', 'o', ' ', 'h', 'e', 'w' and 'r' get 1 to 7 in
		// that order. Every other byte keeps length 0 and so has no code.
		byte[] lengths = new byte[256];
		String symbols = "lo hewr";
		for (int index = 0; index < symbols.length(); index++) {
			lengths[symbols.charAt(index)] = (byte) (index + 1);
		}
		lengths['d'] = 30;
		lengths['!'] = 30;
		return new HuffmanCodec(lengths);
	}

	@Test
	void huffmanTextRoundTripsThroughEveryEncoderAndReader() {
		HuffmanCodec codec = codec();
		byte[] text = "hello world!".getBytes(StandardCharsets.US_ASCII);
		// The code starts at offset 2, leaving two bytes in front for the prefix. size counts only
		// the code bytes, as the copies of size + 2 bytes show.
		byte[] packed = new byte[80];
		int size = codec.encodeBits(text, 0, text.length, packed, 2);
		byte[] other = new byte[80];
		// Each variant gets a fresh zeroed buffer, so the array comparison also covers the unused
		// tail.
		assertEquals(size, codec.encodeBitsTrailing(text, 0, text.length, other, 2));
		assertArrayEquals(packed, other);
		other = new byte[80];
		assertEquals(size, codec.encodeBitsFast(text, 0, text.length, other, 2));
		assertArrayEquals(packed, other);
		other = new byte[80];
		assertEquals(size, codec.encodeBitsChecked(text, 0, text.length, other, 2, (byte) 3));
		assertArrayEquals(packed, other);
		// Bytes 0 and 1 become the prefix, 0 and 12, which each reader consumes along with its
		// code.
		packed[1] = (byte) text.length;
		// four length-prefixed copies, read by the four readers in turn
		byte[] data = new byte[4 * (size + 2)];
		for (int copy = 0; copy < 4; copy++) {
			System.arraycopy(packed, 0, data, copy * (size + 2), size + 2);
		}
		// The readers share StringReader.huffman, so it is put back even when an assertion fails.
		HuffmanCodec saved = StringReader.huffman;
		try {
			SpawnHelper.setHuffman(codec, (byte) 0);
			ByteStream stream = new ByteStream(data);
			assertEquals("hello world!", StringReader.readPrefixedString(stream));
			assertEquals("hello world!", StringReader.readCountedString(stream));
			assertEquals("hello world!", StringReader.readSizedString(stream));
			assertEquals("hello world!", Utils.readUtf8String(stream, (byte) 1));
			// Each reader must consume exactly one copy, so the four together reach the end of
			// data.
			assertEquals(data.length, stream.position * -922987279);
		} finally {
			StringReader.huffman = saved;
		}
	}

	@Test
	void huffmanRefusesSymbolsWithoutCodeAndStopsAtTheCount() {
		HuffmanCodec codec = codec();
		assertThrows(RuntimeException.class, () -> codec.encodeBits(new byte[] {'z'}, 0, 1, new byte[8], 0));
		// 'l' is the 1-bit code 1: one byte holds eight of them, and only three are asked for
		byte[] out = new byte[3];
		// Three 1-bit codes fit in the first input byte, and the expected return value is 1.
		assertEquals(1, codec.decodeBits(new byte[] {-1, -1}, 0, out, 0, 3, -200000000));
		assertArrayEquals("lll".getBytes(StandardCharsets.US_ASCII), out);
	}

	@Test
	void utf8DecodersReplaceBadSequences() {
		// After the 'x' that offset 1 skips come 'a', a two-byte é and a three-byte €. Then a zero
		// byte, a lone 0x80, the overlong pair c0 80, a four-byte sequence and the lead 0xf8 each
		// become one U+FFFD before 'z'.
		byte[] bytes = {'x', 'a', (byte) 0xc3, (byte) 0xa9, (byte) 0xe2, (byte) 0x82, (byte) 0xac, 0, (byte) 0x80,
				(byte) 0xc0, (byte) 0x80, (byte) 0xf0, (byte) 0x9f, (byte) 0x98, (byte) 0x80, (byte) 0xf8, 'z'};
		String bad = "\ufffd\ufffd\ufffd\ufffd";
		assertEquals("a\u00e9\u20ac" + bad + "\ufffdz", ByteDecoder.decodeModifiedUtf8(bytes, 1, bytes.length - 1));
		assertEquals("a\u00e9\u20ac" + bad + "\ufffdz", ByteDecoder.decodeUtf8Masked(bytes, 1, bytes.length - 1));
		// decodeUtf8 stops after the lead byte 0xf8
		assertEquals("a\u00e9\u20ac" + bad + "\ufffd", ByteDecoder.decodeUtf8(bytes, 1, bytes.length - 1));
	}

	@Test
	void base37NamesKeepLettersDigitsAndInnerSpaces() {
		// Letters are lowercased, spaces and '-' become '_', outer spaces are dropped and names
		// are cut to 12 characters.
		assertEquals("mod_ash_99", Palette.decodeName("Mod Ash-99", 0));
		assertEquals("zezima", Palette.decodeName("  Zezima  ", 0));
		assertEquals("abcdefghijkl", Palette.decodeName("abcdefghijklm", 0));
		assertEquals("", Palette.decodeName("!?", 0));
		assertNull(NameDecoder.decode(0L));
		// Per these cases, names starting with '#' must match each other, while other pairs match
		// when the second and fourth arguments are equal.
		assertTrue(NameMatcher.matchesName("#Ann", "x", "#Ann", "y"));
		assertFalse(NameMatcher.matchesName("#Ann", "x", "Ann", "x"));
		assertTrue(NameMatcher.matchesName("Ann", "ann", "Bob", "ann"));
		assertFalse(NameMatcher.matchesName(null, "ann", "Ann", "ann"));
	}

	@Test
	void numberHelpers() {
		// A leading '+' is accepted only when the third argument is true; Integer.MIN_VALUE
		// parses, but one more overflows.
		assertEquals(-127, MiscUtils.parseRadix("-7f", 16, false, (byte) 1));
		assertEquals(35, MiscUtils.parseRadix("Z", 36, false, (byte) 1));
		assertEquals(2, MiscUtils.parseRadix("+10", 2, true, (byte) 1));
		assertEquals(Integer.MIN_VALUE, MiscUtils.parseRadix("-2147483648", 10, false, (byte) 1));
		assertThrows(NumberFormatException.class, () -> MiscUtils.parseRadix("+10", 2, false, (byte) 1));
		assertThrows(NumberFormatException.class, () -> MiscUtils.parseRadix("2147483648", 10, false, (byte) 1));
		assertThrows(NumberFormatException.class, () -> MiscUtils.parseRadix("8", 8, false, (byte) 1));
		assertThrows(NumberFormatException.class, () -> MiscUtils.parseRadix("-", 10, false, (byte) 1));
		assertThrows(IllegalArgumentException.class, () -> MiscUtils.parseRadix("1", 37, false, (byte) 1));
		assertEquals(83, ExperienceTables.xpTable[0]);
		assertEquals(174, ExperienceTables.xpTable[1]);
		// 11 is binary 1011, which has three set bits.
		assertEquals(3, ClientState.bitCount(11, 0));
		assertEquals(32, ClientState.bitCount(-1, 0));
		// 0x1f800 is 63 shifted left by 11, and those bits come back as 63.
		assertEquals(63, CanvasWrapper.extractBits(0x1f800, 0));
		assertTrue(MapRegionLoader.isNegative(-5, Integer.MAX_VALUE));
		assertFalse(MapRegionLoader.isNegative(0, 0));
		assertEquals(6, Resampler.gcd(12, 18, 0));
		assertEquals(5, Resampler.gcd(0, 5, 0));
		assertEquals(65, Clip.hashCoordinates(0, 0, (byte) 0));
		assertEquals(207, Clip.hashCoordinates(1, 0, (byte) 0));
		assertEquals(174, ClientState.averageHeight(3, 4, 0));
		// 70 lies halfway between 40 and 100, at 512 of 1024; a weight of 1 of 1 gives the upper
		// end, 100.
		assertEquals(70, LabelWidget.interpolate(40, 100, 512, 1024, 0));
		assertEquals(100, LabelWidget.interpolate(40, 100, 1, 1, 0));
		// Rotations 0 to 3 of (2, 5) give 2, 5, 3 and 2; setting the sixth argument changes
		// rotation 2's result to 5.
		assertEquals(2, SpriteLoader.rotateTileIndex(2, 5, 0, 3, 1, 0, 0));
		assertEquals(5, SpriteLoader.rotateTileIndex(2, 5, 1, 3, 1, 0, 0));
		assertEquals(3, SpriteLoader.rotateTileIndex(2, 5, 2, 3, 1, 0, 0));
		assertEquals(2, SpriteLoader.rotateTileIndex(2, 5, 3, 3, 1, 0, 0));
		assertEquals(5, SpriteLoader.rotateTileIndex(2, 5, 2, 3, 1, 1, 0));
	}

	@Test
	void textHelpers() {
		// 25,999,999 is truncated to 25M, not rounded.
		assertEquals("<col=ffff00>-5</col>", ByteArrayPool.formatAmount(-5, (byte) 2));
		assertEquals("<col=ffffff>2500K</col>", ByteArrayPool.formatAmount(2500000, (byte) 2));
		assertEquals("<col=00ff80>25M</col>", ByteArrayPool.formatAmount(25999999, (byte) 2));
		assertEquals("<col=ff>", ExperienceTables.colorTag(0xff, (byte) 0));
		assertEquals("<img=3>", HuffmanCodec.imageTag(3, (byte) 0));
		// Bytes are printed most significant first: 0x0a, 0x00, 0x01 and 0xc8 give 10.0.1.200.
		assertEquals("10.0.1.200", Theme.formatIp(0x0a0001c8, (byte) 0));
		CharSequence[] parts = {"x", "ab", null, "c"};
		// Start 1 and count 2 take "ab" and the null element, which appears as "null".
		assertEquals("abnull", Clock.concatSequences(parts, 1, 2, Integer.MIN_VALUE));
		assertEquals("null", Clock.concatSequences(parts, 2, 1, Integer.MIN_VALUE));
		assertEquals("", Clock.concatSequences(parts, 0, 0, Integer.MIN_VALUE));
	}
}

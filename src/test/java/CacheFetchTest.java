/*
 * Checks two readers. HeaderReader decodes a bit-packed header from the static BitReader buffer.
 * Clip fetches a URL and hands back a body prefixed by a four-byte length, and it is polled until
 * that body is ready or an IOException is thrown.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The bit-packed header and the length-prefixed URL payload. */
class CacheFetchTest {
	@TempDir
	File dir;

	/**
	 * Packs a string of '0' and '1' characters into bytes, most significant bit first, and points
	 * the shared BitReader at them only while the reader is built. It checks that every bit was
	 * consumed, then restores the earlier buffer and position.
	 */
	static HeaderReader header(String bits) {
		byte[] data = new byte[bits.length() / 8 + 1];
		// Bit i lands in byte i / 8 at shift 7 - i % 8; for example, bit 9 sets 0x40 of byte 1.
		for (int i = 0; i < bits.length(); i++) data[i >> 3] |= (bits.charAt(i) - '0') << 7 - (i & 7);
		byte[] saved = BitReader.data;
		int position = BitReader.bitPosition;
		try {
			BitReader.data = data;
			BitReader.bitPosition = 0;
			HeaderReader reader = new HeaderReader();
			assertEquals(bits.length(), BitReader.bitPosition);
			return reader;
		} finally {
			BitReader.data = saved;
			BitReader.bitPosition = position;
		}
	}

	@Test
	void headerReadsCountOffsetAndEntries() {
		// Both headers start with the same 16 bits. The one with both flag bits set yields two
		// entries at offset 9; the one with them clear yields one entry at offset 0.
		String skip = "1010101010101010", zero = "00000000";
		HeaderReader two = header(skip + "1" + "0001" + "1" + zero + "11" + "1001"
				+ zero + "00000011" + "00000100" + zero + "00000101" + "11111111");
		assertEquals(2, two.count);
		assertEquals(9, two.offset);
		assertArrayEquals(new int[] {3, 5}, two.sizes);
		assertArrayEquals(new int[] {4, 255}, two.weights);
		HeaderReader one = header(skip + "0" + "0" + "11" + zero + "00000110" + "00000111");
		assertEquals(1, one.count);
		assertEquals(0, one.offset);
		assertArrayEquals(new int[] {6}, one.sizes);
		assertArrayEquals(new int[] {7}, one.weights);
	}

	URL file(byte[] data) throws IOException {
		File file = File.createTempFile("payload", ".bin", dir);
		Files.write(file.toPath(), data);
		return file.toURI().toURL();
	}

	/**
	 * This polls every 5 ms. Null means the body is not ready yet, and an IOException from either
	 * reader ends the wait.
	 */
	static byte[] await(Clip clip, boolean checked) throws Exception {
		for (byte[] body; ; Thread.sleep(5)) {
			body = checked ? clip.readPayloadChecked(0) : clip.readPayload();
			if (body != null) return body;
		}
	}

	@Test
	@Timeout(10)
	void clipReadsTheLengthPrefixedPayload() throws Exception {
		// A four-byte big-endian length of 3 is followed by the three body bytes.
		URL url = file(new byte[] {0, 0, 0, 3, 'a', 'b', 'c'});
		assertEquals("abc", new String(await(new Clip(new ClientTimer(), url), false)));
		assertEquals("abc", new String(await(new Clip(new ClientTimer(), url), true)));
	}

	@Test
	@Timeout(10)
	void clipFailsOnNegativeLengthMissingSourceAndDeadline() throws Exception {
		for (boolean checked : new boolean[] {false, true}) {
			// The first byte of -1 makes the length negative, which must fail just like a missing
			// file or a passed deadline.
			Clip negative = new Clip(new ClientTimer(), file(new byte[] {-1, 0, 0, 0}));
			assertThrows(IOException.class, () -> await(negative, checked));
			Clip missing = new Clip(new ClientTimer(), new File(dir, "none").toURI().toURL());
			assertThrows(IOException.class, () -> await(missing, checked));
			Clip late = new Clip(new ClientTimer(), file(new byte[] {0, 0, 0, 1, 2}));
			// Sets the deadline one millisecond before the current synced time, so the fetch is
			// already late.
			late.deadline = (SpriteEffects.syncedTimeMillis((byte) 1) - 1) * 5728565039250419545L;
			assertThrows(IOException.class, () -> await(late, checked));
		}
	}
}

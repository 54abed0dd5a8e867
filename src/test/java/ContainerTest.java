/*
 * Checks SpriteEffects.unpackBytes against containers that container(...) builds in memory: a mode
 * byte and packed size, then for compressed modes the unpacked size, then stored, BZip2 or gzip
 * bytes. Other tests read the gzip member straight from a ByteStream with three GzipDecoder
 * methods, and lower Archive.maxContainerSize to see which sizes are refused, restoring it in
 * finally.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;

class ContainerTest {

	static final byte[] TEXT = "a container holds a group of files, a container holds a group".getBytes();

	/** mode, packed size, then for modes 1 and 2 the unpacked size, then the packed bytes. */
	static byte[] container(int mode, byte[] data) throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		if (mode == 0) {
			packed.write(data);
		} else {
			// Mode 1 is BZip2 and any other nonzero mode gzip; closing the stream flushes the
			// compressor's trailer into packed before packed.size() is read.
			try (OutputStream out = mode == 1 ? new BZip2CompressorOutputStream(packed) : new GZIPOutputStream(packed)) {
				out.write(data);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(mode);
		out.writeInt(packed.size());
		if (mode != 0) {
			out.writeInt(data.length);
		}
		packed.writeTo(out);
		return bytes.toByteArray();
	}

	@Test
	void unpacksStoredBzip2AndGzipContainers() throws IOException {
		for (int mode = 0; mode < 3; mode++) {
			assertArrayEquals(TEXT, SpriteEffects.unpackBytes(container(mode, TEXT), 0));
		}
	}

	@Test
	void everyGzipVariantInflatesFromTheStreamPosition() throws Exception {
		ByteStream stream = new ByteStream(container(2, TEXT));
		// The 9 is the length of the header container writes for gzip: one mode byte plus two
		// ints, so the member begins there.
		stream.position = 9 * -1657529327;
		GzipDecoder decoder = new GzipDecoder();
		byte[] out = new byte[TEXT.length];
		decoder.decompressGzip(stream, out);
		assertArrayEquals(TEXT, out);
		out = new byte[TEXT.length];
		decoder.decompressGzipAlt(stream, out);
		assertArrayEquals(TEXT, out);
		out = new byte[TEXT.length];
		decoder.decompressGzipChecked(stream, out, Integer.MIN_VALUE);
		assertArrayEquals(TEXT, out);
		assertThrows(RuntimeException.class, () -> decoder.decompressGzipChecked(new ByteStream(new byte[20]), new byte[1], Integer.MIN_VALUE));
	}

	@Test
	void sizesOverTheCapOrNegativeThrow() throws IOException {
		int saved = Archive.maxContainerSize;
		byte[] zeros = new byte[200];
		try {
			// With the cap set from 100, a stored 100-byte container still unpacks but 200 stored
			// bytes are refused.
			Archive.maxContainerSize = 100 * -703999579;
			assertArrayEquals(new byte[100], SpriteEffects.unpackBytes(container(0, new byte[100]), 0));
			assertThrows(RuntimeException.class, () -> SpriteEffects.unpackBytes(container(0, zeros), 0));
			// the gzip member is small; the unpacked size is over the cap
			assertThrows(RuntimeException.class, () -> SpriteEffects.unpackBytes(container(2, zeros), 0));
		} finally {
			Archive.maxContainerSize = saved;
		}
		// Mode 0 followed by four 0xff bytes gives a packed size of -1.
		assertThrows(RuntimeException.class, () -> SpriteEffects.unpackBytes(new byte[] {0, -1, -1, -1, -1}, 0));
	}
}

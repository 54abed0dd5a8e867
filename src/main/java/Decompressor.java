import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * bzip2 containers, decoded by commons-compress.
 */
public class Decompressor {

	/**
	 * Decodes the bzip2 stream of inLength bytes at inOffset into the first outLength bytes of
	 * out, and returns how many it wrote.
	 */
	static int unpack(byte[] out, int outLength, byte[] in, int inLength, int inOffset) {
		try (InputStream input = new BZip2CompressorInputStream(new ByteArrayInputStream(in, inOffset, inLength))) {
			int read = 0;
			// A read may return fewer bytes than asked, so it loops until outLength or the end of
			// the stream.
			while (read < outLength) {
				int count = input.read(out, read, outLength - read);
				if (count < 0) {
					break;
				}
				read += count;
			}
			// Less than outLength when the stream ends early.
			return read;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	Decompressor() throws Throwable {
		throw new Error();
	}
}

/*
 * Keeps its own copy of the file position, set by seek and advanced by write and read, which write
 * checks against maxLength; overlays is a shared 4x104x104 byte table.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random-access file that may not grow past maxLength bytes.
 */
public final class MapData {
	static byte[][][] overlays = new byte[4][104][104];
	final RandomAccessFile file;
	final long maxLength;
	long position;

	MapData(File file, String mode, long maxLength) throws IOException {
		this.file = new RandomAccessFile(file, mode);
		this.maxLength = maxLength;
	}

	void seek(long position) throws IOException {
		file.seek(position);
		this.position = position;
	}

	void write(byte[] data, int offset, int length) throws IOException {
		// A write ending exactly at maxLength passes: position 90, length 10, maxLength 100.
		if (position + length > maxLength) {
			throw new EOFException();
		}
		file.write(data, offset, length);
		position += length;
	}

	int read(byte[] data, int offset, int length) throws IOException {
		int count = file.read(data, offset, length);
		// At end of file read returns -1, so only positive counts advance position.
		if (count > 0) {
			position += count;
		}
		return count;
	}

	void close() throws IOException {
		file.close();
	}
}

import java.io.IOException;

/**
 * Buffered reads and writes over a MapData. Reads fill a buffer of readBufferSize bytes from the
 * file; writes are collected in a buffer of writeBufferSize bytes (0 writes straight through) and
 * reach the file on flush, a seek or close.
 */
public class BufferedFile {
	static Archive sharedArchive;
	final MapData file;
	final byte[] readBuffer;
	/**
	 * -1 marks the read buffer as holding nothing.
	 */
	long readStart = -1;
	int readLength;
	final byte[] writeBuffer;
	long writeStart;
	int writeLength;
	long position;

	BufferedFile(MapData file, int readBufferSize, int writeBufferSize) {
		this.file = file;
		this.readBuffer = new byte[readBufferSize];
		this.writeBuffer = new byte[writeBufferSize];
	}

	void seek(long position) throws IOException {
		flush();
		this.position = position;
	}

	/**
	 * Returns the number of bytes read, or -1 at the end of the file.
	 */
	int read(byte[] data, int offset, int length) throws IOException {
		// Pending writes reach the file first, so the read sees them.
		flush();
		// Refills only when position lies outside the buffered span.
		if (readStart < 0 || position < readStart || position >= readStart + readLength) {
			file.seek(position);
			readStart = position;
			// A negative result counts as nothing read, so it returns -1.
			readLength = Math.max(0, file.read(readBuffer, 0, readBuffer.length));
			if (readLength == 0) {
				return -1;
			}
		}
		// Never copies past the buffered span, so a read may return fewer bytes than asked.
		int count = Math.min(length, (int) (readStart + readLength - position));
		System.arraycopy(readBuffer, (int) (position - readStart), data, offset, count);
		position += count;
		return count;
	}

	void write(byte[] data, int offset, int length) throws IOException {
		// The read buffer may hold stale bytes of this range, so it is dropped.
		readStart = -1;
		// A write that is not contiguous, or that would overflow the buffer, flushes what is
		// pending first.
		if (writeLength > 0 && (position != writeStart + writeLength || writeLength + length > writeBuffer.length)) {
			flush();
		}
		// Too large to buffer, so it goes straight to the file. With a buffer size of 0, every
		// write does.
		if (length > writeBuffer.length) {
			file.seek(position);
			file.write(data, offset, length);
		} else {
			if (writeLength == 0) {
				writeStart = position;
			}
			System.arraycopy(data, offset, writeBuffer, writeLength, length);
			writeLength += length;
		}
		position += length;
	}

	void flush() throws IOException {
		if (writeLength > 0) {
			file.seek(writeStart);
			file.write(writeBuffer, 0, writeLength);
			writeLength = 0;
		}
	}

	void close(int guard) {
		try {
			flush();
			file.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

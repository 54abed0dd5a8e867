/**
 * Reads a music track: its length in milliseconds (4 bytes), a note count (2 bytes), then per
 * note its start time (4 bytes) and sample id (2 bytes).
 */
public class Track {

	/**
	 * Null while the file is not available.
	 */
	static Registry load(Archive source, int group, int file) {
		byte[] data = source == null ? null : source.readFile(group, file, -1241597669);
		if (data == null) {
			return null;
		}
		ByteStream stream = new ByteStream(data);
		int length = stream.readInt(0);
		// The count is unsigned, 0-65535. Each note takes 6 bytes, so 3 notes read 6 + 18 = 24
		// bytes in all.
		int count = stream.readUnsignedShort(0);
		int[] times = new int[count];
		int[] samples = new int[count];
		// Notes are kept in file order.
		for (int note = 0; note < count; note++) {
			times[note] = stream.readInt(0);
			samples[note] = stream.readUnsignedShort(0);
		}
		return new Registry(times, samples, length);
	}

	Track() throws Throwable {
		throw new Error();
	}
}

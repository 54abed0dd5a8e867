/**
 * A sound effect as an archive file holds it: the rate (4 bytes) and then signed 8-bit samples.
 */
public class TileFile {
	final int rate;
	final byte[] samples;

	TileFile(int rate, byte[] samples) {
		this.rate = rate;
		this.samples = samples;
	}

	/**
	 * Null while the file is not available.
	 */
	static TileFile load(Archive archive, int group, int file) {
		// An archive that is not yet set counts as not available.
		byte[] data = archive == null ? null : archive.readFile(group, file, -1241597669);
		if (data == null) {
			return null;
		}
		ByteStream stream = new ByteStream(data);
		int rate = stream.readInt(0);
		// Everything after the 4-byte rate is samples. Data shorter than 4 bytes gives a negative
		// size and throws.
		byte[] samples = new byte[data.length - 4];
		stream.readBytes(samples, 0, samples.length, 0);
		return new TileFile(rate, samples);
	}

	TileData toTileData() {
		// The new sound shares the samples array; nothing is copied.
		return new TileData(rate, samples);
	}
}

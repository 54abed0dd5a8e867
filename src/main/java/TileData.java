/**
 * A decoded sound: signed 8-bit samples at rate samples a second.
 */
public class TileData extends CacheNode {
	final int rate;
	final byte[] data;

	TileData(int rate, byte[] data) {
		this.rate = rate;
		this.data = data;
	}

	/**
	 * The sound at the resampler's output rate; a null resampler, or one that keeps the rate,
	 * gives this sound.
	 */
	TileData resample(Resampler resampler) {
		// A resampler without a filter table keeps the rate, so this same object is returned, not
		// a copy.
		if (resampler == null || resampler.filterTable == null) {
			return this;
		}
		return new TileData(resampler.scaleRate(rate, 0), resampler.resample(data, 1511726566));
	}
}

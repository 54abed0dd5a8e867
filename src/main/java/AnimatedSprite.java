import java.util.Arrays;

/**
 * A playing sound: its samples, the read position, loops left (-1 loops forever) and volume
 * (256 is full). The mixer pulls samples from it.
 */
public class AnimatedSprite {
	final byte[] samples;
	int position;
	int loops;
	int volume;

	AnimatedSprite(byte[] samples, int volume) {
		this.samples = samples;
		this.volume = volume;
	}

	/**
	 * A stream of the sound at volume; rate is the playback rate in percent (100 as recorded). The
	 * sound is resampled to the device's 22050 a second, without the filter's delay and tail.
	 */
	static AnimatedSprite create(TileData sound, int rate, int volume) {
		// The source rate is scaled by percent. For example, 11025 Hz at rate 200 gives 22050, so
		// no rate change is needed.
		Resampler resampler = new Resampler(sound.rate * rate / 100, 22050);
		// Keeps only the span mapped from input positions 0 to data.length.
		return new AnimatedSprite(Arrays.copyOfRange(sound.resample(resampler).data, resampler.scalePosition(0, 1671867491),
				resampler.scalePosition(sound.data.length, 1671867491)), volume);
	}

	void setLoops(int loops) {
		this.loops = loops;
	}

	void setVolume(int volume) {
		this.volume = volume;
	}

	boolean isPlaying() {
		// A looping sound counts as playing even past its last sample.
		return loops != 0 || position < samples.length;
	}

	/**
	 * Adds up to count samples into out from offset, scaled by volume, and returns how many.
	 */
	int fill(int[] out, int offset, int count) {
		int written = 0;
		// An empty sample array would repeat forever, so it writes nothing.
		while (written < count && samples.length > 0) {
			if (position >= samples.length) {
				if (loops == 0) {
					break;
				}
				if (loops > 0) {
					// Negative loops never count down, so -1 repeats forever.
					loops--;
				}
				position = 0;
			}
			// Adds rather than stores, so streams mix in one buffer. -128 times 256 gives -32768.
			out[offset + written++] += samples[position++] * volume;
		}
		return written;
	}
}

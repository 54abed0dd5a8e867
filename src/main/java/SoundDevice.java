import java.awt.Component;

/**
 * Stand-in for the sound output device: it opens no sound card. It takes the samples written to
 * it and counts them as played at the sample rate, so queuedSamples tells how many still wait.
 * init opens it at a rate and discardQueued drops what waits.
 */
public class SoundDevice implements PixelRenderer {
	int rate;
	boolean stereo;
	int capacity;
	long written;
	long startNanos;
	boolean open;

	@Override
	public synchronized void init(Component component, int rate, boolean stereo, int check) {
		this.rate = rate;
		this.stereo = stereo;
		// Opening resets the count, so nothing from before is still waiting.
		this.written = 0;
		this.startNanos = System.nanoTime();
		this.open = true;
	}

	@Override
	public synchronized void setBufferSize(int index, int size, int check) {
		capacity = size;
	}

	/**
	 * Samples played so far. Once everything written has played the device waits, so later
	 * samples play from the moment they arrive.
	 */
	long played() {
		long now = System.nanoTime();
		// Example: 0.5 s at 22050 a second is 11025 samples played.
		long played = (now - startNanos) * rate / 1000000000L;
		if (played > written) {
			// Moves the start forward so played equals written; a rate of 0 divides by 1.
			startNanos = now - written * 1000000000L / Math.max(rate, 1);
			played = written;
		}
		return played;
	}

	@Override
	public synchronized int queuedSamples(int index, int check) {
		// A closed device reports nothing waiting.
		return open ? (int) (written - played()) : 0;
	}

	@Override
	public synchronized void writeSamples(int index, int[] data, int check) {
		if (open) {
			long waiting = written - played();
			// Stereo data holds two ints per sample. Samples beyond capacity are dropped, never
			// queued: with capacity 4096 and 4000 waiting, at most 96 are taken.
			written += Math.min(stereo ? data.length / 2 : data.length, Math.max(0, capacity - waiting));
		}
	}

	@Override
	public synchronized void discardQueued(int index, byte check) {
		written = played();
	}

	@Override
	public synchronized void close(int index, int check) {
		open = false;
	}
}

import java.awt.Component;

/**
 * Stand-in for the sound output device: it opens no sound card. It takes the samples written to
 * it and counts them as played at the sample rate, so getPixel tells how many still wait.
 * setRegion sets the buffer size, blit opens it at a rate, setAlpha drops what waits, fillRect
 * closes it.
 */
public class SoundDevice implements PixelRenderer {
	int rate;
	boolean stereo;
	int capacity;
	long written;
	long startNanos;
	boolean open;

	@Override
	public synchronized void blit(Component component, int rate, boolean opaque, int check) {
		this.rate = rate;
		this.stereo = opaque;
		this.written = 0;
		this.startNanos = System.nanoTime();
		this.open = true;
	}

	@Override
	public synchronized void setRegion(int index, int value, int check) {
		capacity = value;
	}

	/**
	 * Samples played so far. Once everything written has played the device waits, so later
	 * samples play from the moment they arrive.
	 */
	long played() {
		long now = System.nanoTime();
		long played = (now - startNanos) * rate / 1000000000L;
		if (played > written) {
			startNanos = now - written * 1000000000L / Math.max(rate, 1);
			played = written;
		}
		return played;
	}

	@Override
	public synchronized int getPixel(int index, int check) {
		return open ? (int) (written - played()) : 0;
	}

	@Override
	public synchronized void drawPixels(int index, int[] data, int check) {
		if (open) {
			long waiting = written - played();
			written += Math.min(stereo ? data.length / 2 : data.length, Math.max(0, capacity - waiting));
		}
	}

	@Override
	public synchronized void setAlpha(int index, byte check) {
		written = played();
	}

	@Override
	public synchronized void fillRect(int index, int check) {
		open = false;
	}
}

import java.awt.Component;

/**
 * A sound player: poll keeps the output device fed with samples mixed by FlagChecker.mixer. The
 * device calls are the subclass's.
 * forId, the sequence definition lookup, is kept here.
 */
public abstract class ArrayCache {
	static final int CHUNK = 256;
	boolean stereo;
	int[] samples;
	int bufferSize = 2048;
	boolean open;

	abstract void openDevice(Component component) throws Exception;

	abstract void setDeviceBufferSize(int value) throws Exception;

	abstract int queuedSamples();

	abstract void writeSamples();

	abstract void discardQueued();

	abstract void closeDevice();

	/**
	 * Opens the device on component with room for bufferSize samples.
	 */
	void open(Component component) throws Exception {
		// One chunk of CHUNK samples, twice that in stereo.
		samples = new int[stereo ? CHUNK * 2 : CHUNK];
		openDevice(component);
		setDeviceBufferSize(bufferSize);
		open = true;
	}

	/**
	 * Writes mixed chunks until the device holds at least half its buffer, at most a buffer's
	 * worth in one call.
	 */
	synchronized void poll(int guard) {
		if (!open) {
			return;
		}
		// With bufferSize 2048 this is at most 8 chunks, stopping once 1024 samples are queued.
		for (int chunks = bufferSize / CHUNK; chunks > 0 && queuedSamples() < bufferSize / 2; chunks--) {
			// The mixer adds into the buffer, so it must start at zero.
			java.util.Arrays.fill(samples, 0);
			FlagChecker.mixer.fill(samples, 0, CHUNK);
			writeSamples();
		}
	}

	/**
	 * The sequence definition id from group 12 of the config archive, cached; missing data gives a
	 * default definition, cached too.
	 */
	static Animation forId(int id, int guard) {
		Animation animation = (Animation) SequenceDefs.definitionCache.get(id);
		if (animation != null) {
			return animation;
		}
		animation = new Animation();
		// With no config archive yet, the id gets a default definition.
		byte[] data = client.configArchive == null ? null : client.configArchive.readFile(12, id, -1241597669);
		if (data != null) {
			animation.decode(new ByteStream(data));
		}
		// A default is cached too, so this id is not read again while it stays cached.
		SequenceDefs.definitionCache.put(animation, id);
		return animation;
	}
}

import java.util.ArrayList;

/**
 * The music stream: it plays a prepared track's notes at their times, at 22050 samples a second,
 * through the mixer.
 */
public class ObjectDef extends AnimatedSprite {
	Registry track;
	TileData[] sounds;
	boolean looping;
	boolean playing;
	int rate = 22050;
	long elapsed;
	int nextNote;
	final ArrayList<AnimatedSprite> voices = new ArrayList<>();

	ObjectDef() {
		super(new byte[0], 256);
	}

	int getVolume(byte guard) {
		return volume;
	}

	boolean isPlaying(int guard) {
		return playing;
	}

	@Override
	boolean isPlaying() {
		return playing;
	}

	/**
	 * The mixer is left before this stream is locked, as the sound thread locks the mixer first.
	 */
	void stop(byte guard) {
		FlagChecker.mixer.remove(this);
		synchronized (this) {
			playing = false;
			voices.clear();
		}
	}

	void clear(byte guard) {
		stop(guard);
	}

	synchronized void release(int guard) {
		track = null;
		sounds = null;
	}

	void setVolume(int volume, int guard) {
		setVolume(volume);
	}

	/**
	 * Loads every sample the track plays through loader; true once all are loaded.
	 */
	synchronized boolean prepare(Registry track, Archive archive, ModelLoader loader, int rate, int guard) {
		// Every sample is tried on each call; sounds and rate change only once all are loaded.
		TileData[] loaded = new TileData[track.samples.length];
		boolean ready = true;
		for (int note = 0; note < loaded.length; note++) {
			loaded[note] = loader.loadSlot(track.samples[note], null);
			ready &= loaded[note] != null;
		}
		if (ready) {
			this.sounds = loaded;
			this.rate = rate;
		}
		return ready;
	}

	synchronized void reset(int guard) {
		elapsed = 0;
		nextNote = 0;
		voices.clear();
	}

	void play(Registry track, boolean looping, byte guard) {
		synchronized (this) {
			this.track = track;
			this.looping = looping;
			this.playing = true;
		}
		FlagChecker.mixer.add(this);
	}

	/**
	 * Starts the notes due within these samples and mixes the sounding ones in.
	 */
	@Override
	synchronized int fill(int[] out, int offset, int count) {
		if (!playing || track == null || sounds == null) {
			return 0;
		}
		// elapsed counts samples: at 22050 a second, 44100 samples give now = 2000 ms.
		elapsed += count;
		long now = elapsed * 1000 / rate;
		// Notes start in list order, so times must not decrease; a note already late starts now.
		while (nextNote < track.times.length && track.times[nextNote] <= now) {
			voices.add(AnimatedSprite.create(sounds[nextNote], 100, volume));
			nextNote++;
		}
		// Walking backwards lets finished voices be removed without skipping the next one.
		for (int index = voices.size() - 1; index >= 0; index--) {
			AnimatedSprite voice = voices.get(index);
			voice.setVolume(volume);
			voice.fill(out, offset, count);
			if (!voice.isPlaying()) {
				voices.remove(index);
			}
		}
		// The track ends only after its length and once the last voice stops; looping restarts at
		// the first note.
		if (now >= track.length && voices.isEmpty()) {
			if (looping) {
				elapsed = 0;
				nextNote = 0;
			} else {
				playing = false;
			}
		}
		return count;
	}
}

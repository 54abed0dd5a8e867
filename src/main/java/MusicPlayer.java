/**
 * Runs music playback as a small state machine held in playState, whose stored value is multiplied
 * by a constant before each comparison. In state 1, updateFade lowers the stream's volume on each
 * call until it is silent or stopped, then stops and releases the stream. If SoundLoader.source is
 * set at that point, it stages a load. In state 2, retryLoadTrack and loadAndStartTrack load the
 * track and a sample loader, keep them across calls until the stream prepares, and then start
 * playback at the stored volume. After starting, they clear all staged objects.
 */
public class MusicPlayer {
	public static Archive musicArchive;
	/**
	 * Encoded: the state tested is 1215435551 * playState, and only the values 1 and 2 are acted
	 * on here.
	 */
	public static int playState = 0;
	/**
	 * Encoded: the volume drop per fade call is fadeOffset * -880059615.
	 */
	public static int fadeOffset;
	/**
	 * Passed to play as its loop argument when a track starts.
	 */
	public static boolean looping;
	public static Archive soundEffectArchive;
	public static Archive sampleArchive;
	public static final int MUSIC_GROUP = 77;
	public static final int MAX_VOLUME = 7;
	public static final int FADE_STEPS = 233;
	static final int STATE_SIZE = 2340;

	/**
	 * Lowers the volume by a fixed step on each call while the state is 1, with a floor of 0. At
	 * zero volume, or once playback has stopped, the buffer is stopped and released and the state
	 * drops to 0, or to 2 when a source is staged.
	 */
	public static void updateFade() {
		if (1215435551 * playState == 1) {
			int volume = ByteDecoder.musicStream.getVolume((byte) 64);
			if (volume <= 0 || !ByteDecoder.musicStream.isPlaying(1788357617)) {
				ByteDecoder.musicStream.stop((byte) 20);
				ByteDecoder.musicStream.release(-140775276);
				playState = 0;
				// When a source is staged, the track and loader are cleared so the next load
				// starts afresh from that source.
				if (SoundLoader.source != null) {
					playState = -1533587010;
					ModelLoader.track = null;
					AbstractTask.loader = null;
				}
			} else {
				// Example: volume 200 with a step of 30 becomes 170. A step larger than the volume
				// clamps to 0, which ends the fade on the next call.
				int reduced = volume - fadeOffset * -880059615;
				if (reduced < 0)
					reduced = 0;

				ByteDecoder.musicStream.setVolume(reduced, 1981924652);
			}

		}
	}

	public static boolean retryLoadTrack() {
		if (1215435551 * playState == 2) {
			// A null from Track.load makes the method return false and stay in state 2, so the
			// next call tries the load again.
			if (null == ModelLoader.track) {
				ModelLoader.track = Track.load(SoundLoader.source, -612120939 * ArchivePair.trackGroup, Key.trackFile * 972871297);
				if (ModelLoader.track == null)
					return false;
			}

			if (AbstractTask.loader == null)
				AbstractTask.loader = new ModelLoader(soundEffectArchive, sampleArchive);

			// When prepare returns false, the cached track and loader are kept, so the next call
			// repeats only this step.
			if (ByteDecoder.musicStream.prepare(ModelLoader.track, musicArchive, AbstractTask.loader, 22050, 891771157)) {
				ByteDecoder.musicStream.reset(615594743);
				ByteDecoder.musicStream.setVolume(1087099427 * ArchivePair.trackVolume, -2106195529);
				ByteDecoder.musicStream.play(ModelLoader.track, looping, (byte) -38);
				// Clearing the state and every staged object after play stops a later call from
				// starting the same track again.
				playState = 0;
				ModelLoader.track = null;
				AbstractTask.loader = null;
				SoundLoader.source = null;
				return true;
			}
		}

		return false;
	}

	/**
	 * Same steps as retryLoadTrack.
	 */
	public static boolean loadAndStartTrack() {
		if (playState * 1215435551 == 2) {
			if (null == ModelLoader.track) {
				ModelLoader.track = Track.load(SoundLoader.source, -612120939 * ArchivePair.trackGroup, Key.trackFile * 972871297);
				if (ModelLoader.track == null)
					return false;
			}

			if (AbstractTask.loader == null)
				AbstractTask.loader = new ModelLoader(soundEffectArchive, sampleArchive);

			if (ByteDecoder.musicStream.prepare(ModelLoader.track, musicArchive, AbstractTask.loader, 22050, 891771157)) {
				ByteDecoder.musicStream.reset(1027629688);
				ByteDecoder.musicStream.setVolume(1087099427 * ArchivePair.trackVolume, -1043409517);
				ByteDecoder.musicStream.play(ModelLoader.track, looping, (byte) -79);
				playState = 0;
				ModelLoader.track = null;
				AbstractTask.loader = null;
				SoundLoader.source = null;
				return true;
			}
		}

		return false;
	}


	MusicPlayer() throws Throwable {
		throw new Error();
	}

}

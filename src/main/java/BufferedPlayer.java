import java.util.ArrayList;

/**
 * The mixer: it sums the sounds it holds when the player pulls samples, and drops each sound
 * that has finished.
 */
public class BufferedPlayer {
	final ArrayList<AnimatedSprite> streams = new ArrayList<>();

	synchronized void add(AnimatedSprite stream) {
		streams.add(stream);
	}

	synchronized void remove(AnimatedSprite stream) {
		streams.remove(stream);
	}

	synchronized void fill(int[] out, int offset, int count) {
		// Walks backwards so removing an entry does not skip the next one.
		for (int index = streams.size() - 1; index >= 0; index--) {
			AnimatedSprite stream = streams.get(index);
			stream.fill(out, offset, count);
			// A stream is dropped once it has finished and has no loops left.
			if (!stream.isPlaying() && stream.loops == 0) {
				streams.remove(index);
			}
		}
	}

	/**
	 * Stops every sound the mixer holds.
	 */
	static void closeAll(int guard) {
		// Locks the same monitor the mixer's synchronized methods use.
		synchronized (FlagChecker.mixer) {
			FlagChecker.mixer.streams.clear();
		}
	}
}

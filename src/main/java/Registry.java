/**
 * A music track: when each note starts (in milliseconds) and the sample it plays, in start
 * order; length is when the track ends.
 */
public class Registry {
	final int[] times;
	final int[] samples;
	/**
	 * The time the track ends, not the number of notes.
	 */
	final int length;

	Registry(int[] times, int[] samples, int length) {
		this.times = times;
		this.samples = samples;
		this.length = length;
	}
}

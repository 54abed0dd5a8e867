/**
 * A countdown of cycles until the next scene step.
 */
public class Timer {
	static int cyclesLeft;

	static void schedule(int cycles, int guard) {
		// Replaces any countdown already running.
		cyclesLeft = cycles;
	}

	Timer() throws Throwable {
		throw new Error();
	}
}

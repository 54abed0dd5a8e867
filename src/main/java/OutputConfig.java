public class OutputConfig {
	/** The output sample rate, 22050, stored for its readers' multiplier 18528689. */
	static int rate = -1138557246;

	/**
	 * Holds only the static rate; constructing one always throws.
	 */
	OutputConfig() throws Throwable {
		throw new Error();
	}
}

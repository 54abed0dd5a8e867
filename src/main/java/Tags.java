/**
 * Keeps one static Resampler, null until assigned; construction always throws Error.
 */
public class Tags {
	static Resampler resampler;

	Tags() throws Throwable {
		throw new Error();
	}
}

/**
 * Holds the shared turnSpeed value; its constructor always throws an Error.
 */
public class Motion {
	static int turnSpeed;

	Motion() throws Throwable {
		throw new Error();
	}
}

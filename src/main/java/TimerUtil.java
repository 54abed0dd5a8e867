/**
 * The sound thread's step after its players: it counts the thread's passes on the context.
 */
public class TimerUtil {

	static void advance(ClientTimer context, Object arg, int guard) {
		// Nothing is counted without a context.
		if (context != null) {
			context.passes++;
		}
	}

	TimerUtil() throws Throwable {
		throw new Error();
	}
}

public class Counters {
	static int pendingCount;

	Counters() throws Throwable {
		throw new Error();
	}
}

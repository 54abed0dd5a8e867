public class OutputConfig {
	static int rate;

	OutputConfig() throws Throwable {
		throw new Error();
	}
}

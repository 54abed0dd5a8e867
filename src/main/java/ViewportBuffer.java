public class ViewportBuffer {
	static int[] tempBuffer = new int[256];

	ViewportBuffer() throws Throwable {
		throw new Error();
	}
}

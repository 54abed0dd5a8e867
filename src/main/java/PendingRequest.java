/**
 * Request record holding a kind byte, a writer entry and a count. Its static helper holds
 * FrameWorker.lock while it reads the worker state, schedules a FrameWorker when the decoded state
 * is zero, and writes the state back.
 */
public class PendingRequest extends Definable {
	public static final int MAX_ATTEMPTS = 150;
	public static final int RETRY_DELAY = 44;
	public byte kind;
	public ResponseWriter entry;
	public int count;

	static void requeueIfEmpty(int check) {
		// schedules a new worker while the worker state is idle
		synchronized (FrameWorker.lock)	{
			if ((-737126171 * FrameWorker.state) == 0) {
				if (check == 237408128)
					throw new IllegalStateException();

				Camera.overlayFont.schedule(new FrameWorker(), 5, (byte) 204);
			}
			FrameWorker.state = -257258632;
		}
	}
    PendingRequest() {}
}

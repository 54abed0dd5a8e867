/**
 * The effects waiting for the script runner.
 */
public class EventQueue {
	static Lock queue = new Lock();

	static void enqueue(SpriteEffects effects, byte guard) {
		queue.addLast(effects);
	}

	EventQueue() throws Throwable {
		throw new Error();
	}
}

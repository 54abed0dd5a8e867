/**
 * A pending entry of client.pendingList, whose state term (stored multiplied by 1647044501) says
 * what it waits for. The message list and the world-selection step are kept here.
 */
public class Decoder extends CacheNode {
	static String[] messages = new String[100];
	static int selectedWorld = -1;
	int state;

	/**
	 * Posts a game message: it goes to the top of the list and the oldest drops off.
	 */
	static void addMessage(int type, String name, String text, String extra, int guard) {
		// Shifts every entry down one, overwriting the last.
		System.arraycopy(messages, 0, messages, 1, messages.length - 1);
		// A null or empty name leaves the text without a prefix.
		messages[0] = name == null || name.isEmpty() ? text : name + ": " + text;
	}

	/**
	 * Records the newly chosen world as the one to connect to.
	 */
	static void onSelectionChanged(int id, int guard) {
		selectedWorld = id;
	}
}

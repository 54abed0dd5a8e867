/**
 * The mode the program is in; the loading phases and scene states set it too.
 */
public class GameState {
	static int mode;

	/**
	 * The guard is not read; any int is stored as the mode.
	 */
	static void setMode(int mode, int guard) {
		GameState.mode = mode;
	}

	GameState() throws Throwable {
		throw new Error();
	}
}

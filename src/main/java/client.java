/**
 * The program's shared state. Stored ints are scaled by fixed multipliers and multiplied back on
 * read, as everywhere else.
 */
public class client {
	static boolean debugMode;
	static boolean lowMemory;
	static int cycle;
	static int renderCycle;
	static int[][] tileCycles = new int[104][104];
	static boolean planeRestricted;
	static FloorLayer[] collisionMaps = new FloorLayer[4];
	static Archive configArchive;
	static ByteWriter outBuffer = new ByteWriter(5000);
	static LongHashTable varOverrides = new LongHashTable(16);
	static boolean[] slotFlags = new boolean[100];
	static boolean pendingRedraw;
	static BufferedFile activeStream;
	static boolean loadDone;
	static int currentTrack;
	static boolean musicLocked;
	static int musicVolume;
	static int ambientVolume;
	static Lock pendingList = new Lock();
	static Event pendingFlag;
	static Lock pendingSpawns = new Lock();
	static int selectionCount;
	static Object selection;
	static boolean widgetPending;
	static int selectedChild;
	static int selectedId;
	static int menuAnchor;
	static int lastFlag;
	static boolean menuOpen;
	static int menuCount;
	static String[] menuOptions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuOpcodes = new int[500];
	static int[] menuIds = new int[500];
	static int[] menuArgs1 = new int[500];
	static int[] menuArgs2 = new int[500];
	static boolean scrollbarDragging;
	static int scrollbarDragWidth;
	static int mouseWheelRotation;
	static int mouseHeldCycles;
	static int lastMouseX;
	static int lastMouseY;
	static int queueState;
	static int queuedCommandCount;
	static int[] queuedCommandIds = new int[50];
	static int[] queuedCommandParams = new int[50];
	static int[] queuedCommandExtras = new int[50];
	static TileFile[] queuedCommandTargets = new TileFile[50];
	static int[] queuedCommandStates = new int[50];
	static Object nameFormat;
	static int memberStatus;
	static int friendCount;
	static int friendListCycle;
	static GameWindow[] friends = new GameWindow[400];
	static int ignoreCount;
	static IgnoreEntry[] ignores = new IgnoreEntry[400];
	static int playerCount;
	static int[] playerIndices = new int[2048];
	static Actor[] players = new Actor[2048];
	static int actorCount;
	static int[] actorIndices = new int[32768];
	static Actor[] actors = new Actor[32768];
	static int baseX;
	static int baseY;
	static int destinationX;
	static int destinationY;
	static int minimapState;
	static int minimapAngle;
	static int minimapZoom;
	static int markCount;
	static Model[] markTypes = new Model[1000];
	static int[] markX = new int[1000];
	static int[] markY = new int[1000];
	static int cameraYaw;
	static int cameraPitch;
	static int cameraDistance;
	static int yawSpeed;
	static int pitchSpeed;

	static {
		for (int plane = 0; plane < 4; plane++) {
			collisionMaps[plane] = new FloorLayer(104, 104);
		}
	}

	/**
	 * Asks for the whole frame to be drawn again on the next cycle.
	 */
	static void updateLayout(boolean resized, int guard) {
		pendingRedraw = true;
	}
}

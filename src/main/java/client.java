import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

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
	/**
	 * Filled in the static block below with one 104 x 104 map per plane.
	 */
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
	static int selectedWorld;
	static int worldPortOffset;
	static int lastFlag;
	static boolean menuOpen;
	static int menuCount;
	/**
	 * Parallel with the menu arrays below: entry i is index i of each, and there is room for 500.
	 */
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
	static int soundEffectVolume;
	static int soundEffectCount;
	static int[] soundEffectIds = new int[50];
	static int[] soundEffectLoops = new int[50];
	static int[] soundEffectDelays = new int[50];
	static TileFile[] soundEffects = new TileFile[50];
	static int[] soundEffectLocations = new int[50];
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
	/**
	 * Same index space as actors; actorIndices lists which slots are in use.
	 */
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
	/** The canvas's wheel; each cycle moves its rotation into mouseWheelRotation (stored x-1694239973). */
	static MouseWheelTracker wheel = new MouseWheelTracker();

	static {
		for (int plane = 0; plane < 4; plane++) {
			collisionMaps[plane] = new FloorLayer(104, 104);
		}
	}

	/**
	 * Asks for the whole frame to be drawn again on the next cycle.
	 */
	static void requestRedraw(boolean resized, int guard) {
		// Only sets the flag; nothing is drawn until the next cycle.
		pendingRedraw = true;
	}

	/**
	 * Opens the window with the title screen, binds input, opens the cache folder named by
	 * -Dcache.dir, starts the task and sound threads and runs the cycle loop, about 50 cycles a
	 * second. Closing the window ends the program.
	 */
	public static void main(String[] args) throws Exception {
		// Without -Dcache.dir, the folder is .tilecache under the home folder.
		File folder = new File(System.getProperty("cache.dir", System.getProperty("user.home") + "/.tilecache"));
		// The cache opens before the window is built.
		CacheLocations.openCache(folder);
		java.awt.Frame window = new java.awt.Frame();
		CanvasWrapper canvas = new CanvasWrapper(new Component() {
			@Override
			public void paint(Graphics graphics) {
				// Repaints render from the frame buffer, so the same frame is drawn again after
				// the window is covered.
				Plane.instance.render(graphics, 0, 0, 0);
			}
		});
		ClientHandles.mainCanvas = canvas;
		canvas.setSize(765, 503);
		// Must come before setVisible, because paint renders from the buffer that openTitle
		// creates.
		openTitle(canvas);
		window.add(canvas);
		window.pack();
		window.setResizable(false);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// Exits the JVM, which also stops the task and sound threads.
				System.exit(0);
			}
		});
		window.setVisible(true);
		// Input is bound only once the window is showing.
		Viewport.bindInputListeners(canvas, (short) 0);
		canvas.addMouseListener(StateHolder.instance);
		canvas.addMouseMotionListener(StateHolder.instance);
		canvas.addFocusListener(StateHolder.instance);
		wheel.addTo(canvas, 0);
		ClientTimer timer = new ClientTimer();
		Camera.overlayFont = timer;
		WidgetBinding player = new WidgetBinding(timer, 0);
		player.open(canvas);
		UpdateThread thread = new UpdateThread();
		thread.context = timer;
		thread.soundPlayers[0] = player;
		timer.schedule(thread, 5, (byte) 0);
		ByteDecoder.musicStream = new ObjectDef();
		// Sound effects start at full volume.
		soundEffectVolume = 255 * 1388260041;
		AbstractTask pacing = AbstractTask.createInstance();
		while (true) {
			// Waits so that each cycle takes about 20 ms, about 50 cycles a second.
			pacing.compute(20, 1, 0);
			// A new Graphics each cycle, disposed straight after drawing.
			Graphics graphics = canvas.getGraphics();
			runCycle(graphics);
			graphics.dispose();
		}
	}

	/**
	 * Creates the frame buffer, the title screen's images ("title left", "title right" and "logo"
	 * from the sprite archive, or blank ones) and the world list. The worlds come from -Dworlds,
	 * entries "id:host:port offset" split by commas; the default is this machine.
	 */
	static void openTitle(Component canvas) {
		Plane.instance = Plane.createBuffered(765, 503, canvas);
		PixelRegion.lookup = new int[256];
		SpriteLoader.titleLeft = titleImage("title left");
		Viewport.titleRight = titleImage("title right");
		Model logo = SpriteLoader.archive == null ? null : ModelLoader2.modelByName(SpriteLoader.archive, "logo", "");
		Resampler.titleLogo = logo == null ? new Model() : logo;
		// Example: "1:localhost:0,2:localhost:1" gives two worlds.
		String[] entries = System.getProperty("worlds", "1:localhost:0").split(",");
		PixelRegion.slots = new InterfaceSlot[entries.length];
		for (int index = 0; index < entries.length; index++) {
			String entry = entries[index].trim();
			InterfaceSlot slot = new InterfaceSlot();
			// The host runs from the first colon to the last, so an entry needs at least two
			// colons or substring throws.
			slot.id = Integer.parseInt(entry.substring(0, entry.indexOf(':')));
			slot.host = entry.substring(entry.indexOf(':') + 1, entry.lastIndexOf(':'));
			// A port offset that is not a number throws NumberFormatException and stops startup.
			slot.offset = Integer.parseInt(entry.substring(entry.lastIndexOf(':') + 1)) * 875127169;
			PixelRegion.slots[index] = slot;
		}
		// The first world listed is selected.
		Environment.selectedIndex = 0;
	}

	/**
	 * The sprite archive's image of that name as a canvas, or a blank 383 x 503 one.
	 */
	static Canvas2 titleImage(String name) {
		Sprite sprite = SpriteLoader.archive == null ? null : ModelLoader2.spriteByName(SpriteLoader.archive, name, "");
		// Without the sprite archive or a sprite of that name, the canvas is a blank 383 x 503.
		Canvas2 image = sprite == null ? new Canvas2(383, 503) : new Canvas2(sprite.width, sprite.height);
		if (sprite != null) {
			// Copies as many pixels as the canvas holds.
			System.arraycopy(sprite.pixels, 0, image.pixels, 0, image.pixels.length);
		}
		return image;
	}

	/**
	 * One cycle: advances the cycle counter, publishes the input, handles a title-screen click,
	 * runs the queued component scripts, plays due queued sounds, steps the music, advances the
	 * flames and draws the title screen into the frame buffer and onto graphics.
	 */
	static void runCycle(Graphics graphics) {
		// Advances the counter in its stored, scaled form.
		cycle += -1960941459;
		// Input is published first, so every later step of the cycle sees the same state.
		ObjectDefinition.commitState(0);
		// Moves the wheel's rotation into mouseWheelRotation.
		mouseWheelRotation = wheel.takeRotation(0) * -1694239973;
		ThreadUtil.handleInterfaceInput(null, 0);
		EventQueue.run();
		Launcher.playQueued();
		MusicPlayer.updateFade();
		MusicPlayer.retryLoadTrack();
		Environment.update();
		GameCache.applyPaletteFade((byte) 0);
		// Drawing comes last, after every state change in the cycle.
		Plane.instance.render(graphics, 0, 0, 0);
	}
}

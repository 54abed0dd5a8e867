/**
 * Decodes a packed sprite file into shared static tables and builds Sprite, Model or TaskPool
 * objects from them. The tables are entry count, x and y offsets, widths kept in
 * Palette.spriteWidths, heights, one palette kept in Theme.spritePalette, per-entry index pixels,
 * and a frame size partly kept in Viewport. Name-based entry points resolve group and file ids in
 * an Archive. loadFile then reads the bytes and runs decodeSprites, and a builder copies the
 * tables and finishes with Refresher.clearDecoderTables. Each decode replaces every table, so a
 * build must follow its own load before any other decode. The class also holds two client
 * routines, unloadScene and addMenuEntry.
 */
public class ModelLoader2 {

	/**
	 * Tears down the current scene: it drops the active stream, closes players, clears
	 * Assets.defaults, resets four collision maps, switches to mode 2, frees each Entry's handles
	 * to Frames.pool, then empties the list and schedules a timer of 10. A guard at or above
	 * -961097563 throws IllegalStateException as soon as there is an active stream or any entry to
	 * visit, so callers must pass a lower value.
	 */
	static final void unloadScene(int guard) {
		if(client.activeStream != null) {
			if(guard >= -961097563) {
				throw new IllegalStateException();
			}

			client.activeStream.close(-195742179);
			client.activeStream = null;
		}

		BufferedPlayer.closeAll(-1764144078);
		Assets.defaults.clear();

		int plane;
		// Exactly four planes are reset, so client.collisionMaps must hold at least four elements.
		for(plane = 0; plane < 4; ++plane) {
			client.collisionMaps[plane].reset((byte) 39);
		}

		// System.gc only requests a collection, and the JVM may ignore it.
		System.gc();
		GameState.setMode(2, 493656736);
		client.currentTrack = -1369956937;
		client.loadDone = false;

		for(Entry entry = (Entry) Entry.nodes.first(); entry != null; entry = (Entry) Entry.nodes.nextNode()) {
			if(guard >= -961097563) {
				throw new IllegalStateException();
			}

			// Each of the two handles is released and then nulled on its own, so an entry holding
			// only one of them is still handled correctly.
			if(entry.handle != null) {
				if(guard >= -961097563) {
					throw new IllegalStateException();
				}

				Frames.pool.release(entry.handle);
				entry.handle = null;
			}

			if(entry.altHandle != null) {
				if(guard >= -961097563) {
					throw new IllegalStateException();
				}

				Frames.pool.release(entry.altHandle);
				entry.altHandle = null;
			}
		}

		// The list is emptied only after the loop has released every entry's handles.
		Entry.nodes.clear();
		Timer.schedule(10, -522335265);
	}

	/**
	 * Stored scaled: the write multiplies by 480265359 and every read multiplies by -1625793937,
	 * so any change must keep that pairing. spriteFrameWidth follows the same scheme with
	 * -1310852127 on write and -822900703 on read.
	 */
	static int entryCount;
	static int spriteFrameWidth;
	/**
	 * These arrays hold one slot per entry, indexed alike, and each decode replaces them.
	 */
	static int[] spriteOffsetsX;
	static int[] spriteOffsetsY;
	static int[] spriteHeights;
	static byte[][] spritePixels;

	/**
	 * Returns null for null data. Otherwise it builds a TaskPool from the data plus the tables
	 * left by the last decode, so decodeSprites must have run first. buildFont, newFont and toFont
	 * do the same.
	 */
	static TaskPool createFont(byte[] data) {
		if(data == null) {
			return null;
		} else {
			TaskPool font = new TaskPool(data, spriteOffsetsX, spriteOffsetsY, Palette.spriteWidths, spriteHeights, Theme.spritePalette, spritePixels);
			Refresher.clearDecoderTables((byte) 127);
			return font;
		}
	}

	/**
	 * Wraps entry 0 as a Model that keeps the palette indices and the shared palette array rather
	 * than RGB values. It returns null when the archive has no such file, and a file with zero
	 * entries throws ArrayIndexOutOfBoundsException at index 0. readModel is the same.
	 */
	static Model loadModel(Archive archive, int groupId, int fileId) {
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		}

		Model model = new Model();
		model.frameWidth = -822900703 * spriteFrameWidth;
		model.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
		model.offsetX = spriteOffsetsX[0];
		model.offsetY = spriteOffsetsY[0];
		model.width = Palette.spriteWidths[0];
		model.height = spriteHeights[0];
		model.palette = Theme.spritePalette;
		model.indexedPixels = spritePixels[0];
		Refresher.clearDecoderTables((byte) 89);
		return model;
	}

	/**
	 * Resolves the group and file ids by name, then defers to loadFontFile; loadFont and getFont
	 * do the same.
	 */
	public static TaskPool openFont(Archive archive, Archive dataArchive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, -641300656);
		int fileId = archive.getFileId(groupId, fileName, (byte) 0);
		return loadFontFile(archive, dataArchive, groupId, fileId);
	}

	public static TaskPool loadFont(Archive archive, Archive dataArchive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, -976790865);
		int fileId = archive.getFileId(groupId, fileName, (byte) 0);
		return loadFontFile(archive, dataArchive, groupId, fileId);
	}

	/**
	 * Returns null when the file is absent; otherwise one RGB Sprite per entry. readSprites,
	 * getSprites and fetchSprites behave alike.
	 */
	static Sprite[] loadSprites(Archive archive, int groupId, int fileId) {
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		} else {
			return buildSprites();
		}
	}

	/**
	 * Decodes exactly as decodeSprites does, filling the same shared tables.
	 */
	static void unpackSprites(byte[] data) {
		ByteStream stream = new ByteStream(data);
		stream.position = (data.length - 2) * -1657529327;
		entryCount = stream.readUnsignedShort((byte) -68) * 480265359;
		spriteOffsetsX = new int[entryCount * -1625793937];
		spriteOffsetsY = new int[-1625793937 * entryCount];
		Palette.spriteWidths = new int[entryCount * -1625793937];
		spriteHeights = new int[-1625793937 * entryCount];
		spritePixels = new byte[entryCount * -1625793937][];
		stream.position = (data.length - 7 - entryCount * -121449608) * -1657529327;
		spriteFrameWidth = stream.readUnsignedShort((byte) -97) * -1310852127;
		Viewport.spriteFrameHeight = -67559715 * stream.readUnsignedShort((byte) -52);
		int paletteSize = (stream.readUnsignedByte(2035896322) & 0xff) + 1;

		int index;
		for(index = 0; index < entryCount * -1625793937; ++index) {
			spriteOffsetsX[index] = stream.readUnsignedShort((byte) -97);
		}

		for(index = 0; index < entryCount * -1625793937; ++index) {
			spriteOffsetsY[index] = stream.readUnsignedShort((byte) -17);
		}

		for(index = 0; index < -1625793937 * entryCount; ++index) {
			Palette.spriteWidths[index] = stream.readUnsignedShort((byte) -120);
		}

		for(index = 0; index < -1625793937 * entryCount; ++index) {
			spriteHeights[index] = stream.readUnsignedShort((byte) -69);
		}

		// The palette sits directly before the trailer, three bytes per color with slot 0 not
		// stored, so stepping back (paletteSize - 1) * 3 bytes lands on its first color.
		stream.position = (-1657529327 * (data.length - 7 - entryCount * -121449608 - (paletteSize - 1) * 3));
		Theme.spritePalette = new int[paletteSize];

		int value;
		for(index = 1; index < paletteSize; ++index) {
			value = stream.readMedium(-1440233887);
			Theme.spritePalette[index] = value;
			// zero is reserved, so a stored zero becomes 1
			if(Theme.spritePalette[index] == 0) {
				Theme.spritePalette[index] = 1;
			}
		}

		stream.position = 0;

		for(index = 0; index < -1625793937 * entryCount; ++index) {
			value = Palette.spriteWidths[index];
			int rows = spriteHeights[index];
			int size = value * rows;
			byte[] pixels = new byte[size];
			spritePixels[index] = pixels;
			// An order byte of 0 means row-major bytes and 1 means column-major; any other value
			// reads no pixel bytes and leaves the entry all zero.
			int order = stream.readUnsignedByte(998992082);
			int column;
			if(0 == order) {
				for(column = 0; column < size; ++column) {
					pixels[column] = stream.readByte((byte) 77);
				}
			} else if(1 == order) {
				for(column = 0; column < value; ++column) {
					for(int row = 0; row < rows; ++row) {
						pixels[value * row + column] = stream.readByte((byte) -40);
					}
				}
			}
		}
	}

	static Sprite[] readSprites(Archive archive, int groupId, int fileId) {
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		} else {
			return buildSprites();
		}
	}

	/**
	 * Returns false and leaves the tables untouched when the archive yields null; otherwise
	 * decodeSprites overwrites every table. tryLoadFile is the same.
	 */
	public static boolean loadFile(Archive archive, int groupId, int fileId) {
		byte[] data = archive.readFile(groupId, fileId, -1241597669);
		if(null == data) {
			return false;
		} else {
			ModelLoader2.decodeSprites(data);
			return true;
		}
	}

	/**
	 * The sprite tables come from archive, and the font bytes come from dataArchive under the same
	 * group and file ids. The result is null if archive lacks the file, and createFont also
	 * returns null when dataArchive has none.
	 */
	public static TaskPool loadFontFile(Archive archive, Archive dataArchive, int groupId, int fileId) {
		return !loadFile(archive, groupId, fileId)?null: createFont(dataArchive.readFile(groupId, fileId, -1241597669));
	}

	public static TaskPool readFontFile(Archive archive, Archive dataArchive, int groupId, int fileId) {
		return !loadFile(archive, groupId, fileId)?null: createFont(dataArchive.readFile(groupId, fileId, -1241597669));
	}

	/**
	 * Builds one Model per entry, each with its own index array but all sharing the single palette
	 * array.
	 */
	public static Model[] loadModels(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, 574487651);
		int fileId = archive.getFileId(groupId, fileName, (byte) 0);
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		} else {
			Model[] models = new Model[entryCount * -1625793937];

			for(int index = 0; index < -1625793937 * entryCount; ++index) {
				models[index] = new Model();
				models[index].frameWidth = spriteFrameWidth * -822900703;
				models[index].frameHeight = Viewport.spriteFrameHeight * -1140217483;
				models[index].offsetX = spriteOffsetsX[index];
				models[index].offsetY = spriteOffsetsY[index];
				models[index].width = Palette.spriteWidths[index];
				models[index].height = spriteHeights[index];
				models[index].palette = Theme.spritePalette;
				models[index].indexedPixels = spritePixels[index];
			}

			Refresher.clearDecoderTables((byte) 77);
			return models;
		}
	}

	// Appends a menu entry unless the menu is open; at most 500 entries are kept.
	static final void addMenuEntry(String option, String target, int opcode, int id, int arg1, int arg2, byte guard) {
		// A zero guard throws IllegalStateException when the menu is open and returns without
		// adding anything when there is room, so only a nonzero guard ever appends.
		if(client.menuOpen) {
			if(guard == 0) {
				throw new IllegalStateException();
			}
		} else if(client.menuCount * -205514261 < 500) {
			if(guard == 0) {
				return;
			}

			// The six parallel arrays are written at the same index before the count moves.
			// menuCount is read through -205514261 and advanced by subtracting 1656600893, and the
			// two must stay paired.
			client.menuOptions[client.menuCount * -205514261] = option;
			client.menuTargets[-205514261 * client.menuCount] = target;
			client.menuOpcodes[client.menuCount * -205514261] = opcode;
			client.menuIds[client.menuCount * -205514261] = id;
			client.menuArgs1[client.menuCount * -205514261] = arg1;
			client.menuArgs2[client.menuCount * -205514261] = arg2;
			client.menuCount -= 1656600893;
		}

	}

	/**
	 * Throwing here makes the class uninstantiable, so only its static members are used.
	 */
	ModelLoader2() throws Throwable{
		throw new Error();
	}

	/**
	 * Resolves the group and file ids by name and hands them to SpriteLoader.loadMapSprite;
	 * getModelByName is identical.
	 */
	public static Model modelByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, 1173404186);
		return SpriteLoader.loadMapSprite(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0), -1397967538);
	}

	public static Sprite[] spritesByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, -803574483);
		return getSprites(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0));
	}

	public static Sprite[] loadSpritesByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, -1618870163);
		return getSprites(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0));
	}

	public static Sprite[] getSpritesByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, -2005082122);
		return getSprites(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0));
	}

	/**
	 * Returns entry 0 as an RGB Sprite, or null when the file is absent; getSpriteByName is
	 * identical.
	 */
	public static Sprite spriteByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, 697663438);
		Sprite sprite;
		if(!loadFile(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0))) {
			sprite = null;
		} else {
			sprite = firstSprite();
		}

		return sprite;
	}

	public static TaskPool getFont(Archive archive, Archive dataArchive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, 1348964393);
		return loadFontFile(archive, dataArchive, groupId, archive.getFileId(groupId, fileName, (byte) 0));
	}

	static Sprite[] getSprites(Archive archive, int groupId, int fileId) {
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		}

		return buildSprites();
	}

	/**
	 * Expands entry 0's indices to RGB. Each byte is masked with 0xff so that values above 127
	 * still index the palette: byte -1 reads palette[255]. Index 0 yields 0 because palette slot 0
	 * is never filled, and an index at or past paletteSize throws. createSprite and buildSprite do
	 * the same.
	 */
	public static Sprite firstSprite() {
		Sprite sprite = new Sprite();
		sprite.frameWidth = spriteFrameWidth * -822900703;
		sprite.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
		sprite.offsetX = spriteOffsetsX[0];
		sprite.offsetY = spriteOffsetsY[0];
		sprite.width = Palette.spriteWidths[0];
		sprite.height = spriteHeights[0];
		int size = sprite.height * sprite.width;
		byte[] indices = spritePixels[0];
		sprite.pixels = new int[size];
		for(int index = 0; index < size; index++) {
			sprite.pixels[index] = Theme.spritePalette[indices[index] & 0xff];
		}

		Refresher.clearDecoderTables((byte) 29);
		return sprite;
	}

	/**
	 * Reads the group as a single flat file instead of by file id, then wraps entry 0 as a Model
	 * the way loadModel does.
	 */
	public static Model loadModelFromGroup(Archive archive, int groupId) {
		byte[] data = archive.getFlatFile(groupId, (byte) -128);
		int loaded;
		if(data == null) {
			loaded = 0;
		} else {
			ModelLoader2.decodeSprites(data);
			loaded = 1;
		}

		if(loaded == 0) {
			return null;
		}

		Model model = new Model();
		model.frameWidth = -822900703 * spriteFrameWidth;
		model.frameHeight = Viewport.spriteFrameHeight * -1140217483;
		model.offsetX = spriteOffsetsX[0];
		model.offsetY = spriteOffsetsY[0];
		model.width = Palette.spriteWidths[0];
		model.height = spriteHeights[0];
		model.palette = Theme.spritePalette;
		model.indexedPixels = spritePixels[0];
		Refresher.clearDecoderTables((byte) 87);
		return model;
	}

	public static Model getModelByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, 1791302124);
		return SpriteLoader.loadMapSprite(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0), -1397967538);
	}

	static Sprite[] allocateSprites() {
		Sprite[] sprites = new Sprite[-1625793937 * entryCount];
		for(int index = 0; index < -1625793937 * entryCount; index++) {
			Sprite sprite = sprites[index] = new Sprite();
			sprite.frameWidth = -822900703 * spriteFrameWidth;
			sprite.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
			sprite.offsetX = spriteOffsetsX[index];
			sprite.offsetY = spriteOffsetsY[index];
			sprite.width = Palette.spriteWidths[index];
			sprite.height = spriteHeights[index];
			int size = sprite.width * sprite.height;
			byte[] indices = spritePixels[index];
			sprite.pixels = new int[size];
			for(int pixel = 0; pixel < size; pixel++) {
				sprite.pixels[pixel] = Theme.spritePalette[indices[pixel] & 0xff];
			}
		}

		Refresher.clearDecoderTables((byte) 12);
		return sprites;
	}

	public static Sprite createSprite() {
		Sprite sprite = new Sprite();
		sprite.frameWidth = spriteFrameWidth * -822900703;
		sprite.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
		sprite.offsetX = spriteOffsetsX[0];
		sprite.offsetY = spriteOffsetsY[0];
		sprite.width = Palette.spriteWidths[0];
		sprite.height = spriteHeights[0];
		int size = sprite.height * sprite.width;
		byte[] indices = spritePixels[0];
		sprite.pixels = new int[size];
		for(int index = 0; index < size; index++) {
			sprite.pixels[index] = Theme.spritePalette[indices[index] & 0xff];
		}

		Refresher.clearDecoderTables((byte) 39);
		return sprite;
	}

	public static Sprite buildSprite() {
		Sprite sprite = new Sprite();
		sprite.frameWidth = spriteFrameWidth * -822900703;
		sprite.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
		sprite.offsetX = spriteOffsetsX[0];
		sprite.offsetY = spriteOffsetsY[0];
		sprite.width = Palette.spriteWidths[0];
		sprite.height = spriteHeights[0];
		int size = sprite.height * sprite.width;
		byte[] indices = spritePixels[0];
		sprite.pixels = new int[size];
		for(int index = 0; index < size; index++) {
			sprite.pixels[index] = Theme.spritePalette[indices[index] & 0xff];
		}

		Refresher.clearDecoderTables((byte) 30);
		return sprite;
	}

	/**
	 * The size of each pixel array is width times height. A file with no entries gives an empty
	 * array, but clearDecoderTables is still called.
	 */
	static Sprite[] buildSprites() {
		Sprite[] sprites = new Sprite[-1625793937 * entryCount];
		for(int index = 0; index < -1625793937 * entryCount; index++) {
			Sprite sprite = sprites[index] = new Sprite();
			sprite.frameWidth = -822900703 * spriteFrameWidth;
			sprite.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
			sprite.offsetX = spriteOffsetsX[index];
			sprite.offsetY = spriteOffsetsY[index];
			sprite.width = Palette.spriteWidths[index];
			sprite.height = spriteHeights[index];
			int size = sprite.width * sprite.height;
			byte[] indices = spritePixels[index];
			sprite.pixels = new int[size];
			for(int pixel = 0; pixel < size; pixel++) {
				sprite.pixels[pixel] = Theme.spritePalette[indices[pixel] & 0xff];
			}
		}

		Refresher.clearDecoderTables((byte) 31);
		return sprites;
	}

	static TaskPool buildFont(byte[] data) {
		if(data == null) {
			return null;
		}

		TaskPool font = new TaskPool(data, spriteOffsetsX, spriteOffsetsY, Palette.spriteWidths, spriteHeights, Theme.spritePalette, spritePixels);
		Refresher.clearDecoderTables((byte) 100);
		return font;
	}

	static TaskPool newFont(byte[] data) {
		if(data == null) {
			return null;
		}

		TaskPool font = new TaskPool(data, spriteOffsetsX, spriteOffsetsY, Palette.spriteWidths, spriteHeights, Theme.spritePalette, spritePixels);
		Refresher.clearDecoderTables((byte) 10);
		return font;
	}

	static TaskPool toFont(byte[] data) {
		if(data == null) {
			return null;
		}

		TaskPool font = new TaskPool(data, spriteOffsetsX, spriteOffsetsY, Palette.spriteWidths, spriteHeights, Theme.spritePalette, spritePixels);
		Refresher.clearDecoderTables((byte) 57);
		return font;
	}

	public static Sprite getSpriteByName(Archive archive, String groupName, String fileName) {
		int groupId = archive.getGroupId(groupName, -605341560);
		Sprite sprite;
		if(!loadFile(archive, groupId, archive.getFileId(groupId, fileName, (byte) 0))) {
			sprite = null;
		} else {
			sprite = firstSprite();
		}

		return sprite;
	}

	static Sprite[] fetchSprites(Archive archive, int groupId, int fileId) {
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		}

		return buildSprites();
	}

	public static boolean tryLoadFile(Archive archive, int groupId, int fileId) {
		byte[] data = archive.readFile(groupId, fileId, -1241597669);
		if(null == data) {
			return false;
		}

		ModelLoader2.decodeSprites(data);
		return true;
	}

	/**
	 * Fills the shared tables from one byte array. The count is read from the last two bytes. It
	 * is followed by a trailer that holds frame width, frame height, a palette-size byte, and then
	 * the x offsets, y offsets, widths and heights of all entries at two bytes each. The palette
	 * sits just before that trailer, and the pixel data starts at offset 0.
	 */
	static void decodeSprites(byte[] data) {
		ByteStream stream = new ByteStream(data);
		stream.position = (data.length - 2) * -1657529327;
		entryCount = stream.readUnsignedShort((byte) -86) * 480265359;
		spriteOffsetsX = new int[-1625793937 * entryCount];
		spriteOffsetsY = new int[entryCount * -1625793937];
		Palette.spriteWidths = new int[-1625793937 * entryCount];
		spriteHeights = new int[entryCount * -1625793937];
		spritePixels = new byte[-1625793937 * entryCount][];
		stream.position = -1657529327 * (data.length - 7 - -121449608 * entryCount);
		spriteFrameWidth = stream.readUnsignedShort((byte) -28) * -1310852127;
		Viewport.spriteFrameHeight = stream.readUnsignedShort((byte) -36) * -67559715;
		// The stored byte is one less than the palette size, so the size runs from 1 to 256. For
		// example, a byte of 3 gives 4 slots, and three colors are read from 9 bytes before the
		// trailer.
		int paletteSize = (stream.readUnsignedByte(1770416813) & 0xff) + 1;
		for(int index = 0; index < -1625793937 * entryCount; index++) {
			spriteOffsetsX[index] = stream.readUnsignedShort((byte) -73);
		}

		for(int index = 0; index < -1625793937 * entryCount; index++) {
			spriteOffsetsY[index] = stream.readUnsignedShort((byte) -102);
		}

		for(int index = 0; index < entryCount * -1625793937; index++) {
			Palette.spriteWidths[index] = stream.readUnsignedShort((byte) -120);
		}

		for(int index = 0; index < -1625793937 * entryCount; index++) {
			spriteHeights[index] = stream.readUnsignedShort((byte) -79);
		}

		stream.position = -1657529327 * (data.length - 7 - -121449608 * entryCount - (paletteSize - 1) * 3);
		Theme.spritePalette = new int[paletteSize];
		for(int index = 1; index < paletteSize; index++) {
			Theme.spritePalette[index] = stream.readMedium(-1159617994);
			// zero is reserved, so a stored zero becomes 1
			if(Theme.spritePalette[index] == 0) {
				Theme.spritePalette[index] = 1;
			}
		}

		// Pixel data is consumed in entry order, each entry led by its order byte, so every
		// entry's byte count depends on all the entries before it.
		stream.position = 0;
		for(int index = 0; index < entryCount * -1625793937; index++) {
			int columns = Palette.spriteWidths[index];
			int rows = spriteHeights[index];
			int size = rows * columns;
			byte[] pixels = new byte[size];
			spritePixels[index] = pixels;
			int order = stream.readUnsignedByte(1202658558);
			if(0 == order) {
				for(int pixel = 0; pixel < size; pixel++) {
					pixels[pixel] = stream.readByte((byte) -61);
				}
			} else if(1 == order) {
				// Column-major data is written down each column first. With width 3 and height 2,
				// the second byte read goes to index 3 (row 1, column 0) and the third to index 1.
				for(int column = 0; column < columns; column++) {
					for(int row = 0; row < rows; row++) {
						pixels[row * columns + column] = stream.readByte((byte) -10);
					}
				}
			}
		}
	}

	static Model readModel(Archive archive, int groupId, int fileId) {
		if(!loadFile(archive, groupId, fileId)) {
			return null;
		}

		Model model = new Model();
		model.frameWidth = -822900703 * spriteFrameWidth;
		model.frameHeight = -1140217483 * Viewport.spriteFrameHeight;
		model.offsetX = spriteOffsetsX[0];
		model.offsetY = spriteOffsetsY[0];
		model.width = Palette.spriteWidths[0];
		model.height = spriteHeights[0];
		model.palette = Theme.spritePalette;
		model.indexedPixels = spritePixels[0];
		Refresher.clearDecoderTables((byte) 113);
		return model;
	}

}

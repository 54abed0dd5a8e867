/*
 * Reads small definitions from group 5 of a static archive and caches them by id in recordCache,
 * alongside static input, sprite and flag helpers. getDefinition passes the file bytes to
 * readOpcodes, which hands each opcode to decodeOpcode. Only opcode 2 stores anything: an unsigned
 * short into value.
 */
import java.awt.Font;

public class ObjectDefinition extends Definable {
	
	public int value = 0;
	static LruCache recordCache = new LruCache(64);
	public static final int defaultWidth = 156;
	static ConfigHolder sharedConfig;
	protected static Font defaultFont = null;
	static final int padding = 16;
	public static Archive archive;
	
	void readFlag(ByteStream stream, int opcode) {
		if (2 == opcode) {
			value = stream.readUnsignedShort((byte)-4) * -1974818495;
		}
	}

	/**
	 * Reads opcodes until a zero terminator. Each nonzero opcode goes to decodeOpcode, so the stream
	 * must end with a 0 byte or reading runs past the data.
	 */
	void readOpcodes(ByteStream stream, int opcode) {
		while(true) {
			int op = stream.readUnsignedByte(1666598147);
			if (0 == op) return;
			decodeOpcode(stream, op, 1765307541);
		}
	}

	/**
	 * Copies the pending pointer and click state into the live fields while holding the lock on
	 * StateHolder.instance; only pendingClickButton is reset, so a click is committed once while
	 * the other pending values stay.
	 */
	public static void commitState(int i) {
		synchronized (StateHolder.instance) {
			StateHolder.button = 2125534995 * StateHolder.pendingButton;
			StateHolder.x = -1970690353 * StateHolder.pendingX;
			StateHolder.y = -1580269355 * StateHolder.pendingY;
			StateHolder.clickButton = 815081967 * StateHolder.pendingClickButton;
			StateHolder.clickX = StateHolder.pendingClickX * -1445134071;
			StateHolder.clickY = -1685874109 * StateHolder.pendingClickY;
			StateHolder.clickTime = StateHolder.pendingClickTime * -2636459995578753887L;
			StateHolder.pendingClickButton = 0;
		}
	}

	public static ObjectDefinition getDefinition(int id) {
		ObjectDefinition definition = (ObjectDefinition)recordCache.get(id);
		if (null != definition) return definition;
		byte[] bytes = archive.readFile(5, id, -1241597669);
		definition = new ObjectDefinition();
		// A missing file still yields a definition with value 0, and that definition is cached, so
		// the archive is not read again for this id.
		if (null != bytes) {
			ByteStream byteStream = new ByteStream(bytes);
			definition.readOpcodes(byteStream, -686444091);
		}
		recordCache.put(definition, id);
		return definition;
	}

	void readWidth(ByteStream stream, int opcode) {
		if (2 == opcode) {
			value = stream.readUnsignedShort((byte)-125) * -1974818495;
		}
	}

	void readHeight(ByteStream stream, int opcode) {
		if (2 == opcode) {
			value = stream.readUnsignedShort((byte)-66) * -1974818495;
		}
	}

	ObjectDefinition() {
	}

	/**
	 * Opcodes other than 2 read no bytes, so such a byte leaves the stream in place and the next
	 * byte is read as an opcode; readFlag, readWidth and readHeight do the same work.
	 */
	void decodeOpcode(ByteStream stream, int opcode, int i) {
		if (2 == opcode) {
			value = stream.readUnsignedShort((byte)-43) * -1974818495;
		}
	}
	
	/**
	 * Returns null when the archive has no flat file for id; otherwise decodeSprites fills shared
	 * static tables, and only frame 0 is copied into the Model, which happens before
	 * clearDecoderTables is called.
	 */
	public static Model loadCacheEntry(Archive source, int id, int check) {
		boolean waiting = true;
		byte[] data = source.getFlatFile(id, (byte)-82);
		if (data == null) {
			if (check != 1065410193) throw new IllegalStateException();
			waiting = false;
		} else {
			ModelLoader2.decodeSprites(data);
			waiting = true;
		}

		if (!waiting) {
			if (check != 1065410193) throw new IllegalStateException();
			return null;
		}

		Model model = new Model();
		model.frameWidth = -822900703 * ModelLoader2.spriteFrameWidth;
		model.frameHeight = Viewport.spriteFrameHeight * -1140217483;
		model.offsetX = ModelLoader2.spriteOffsetsX[0];
		model.offsetY = ModelLoader2.spriteOffsetsY[0];
		model.width = Palette.spriteWidths[0];
		model.height = ModelLoader2.spriteHeights[0];
		model.palette = Theme.spritePalette;
		model.indexedPixels = ModelLoader2.spritePixels[0];
		Refresher.clearDecoderTables((byte)50);
		return model;
	}

	static final void clearPendingFlags(int i) {
		RenderFlags.pending = false;
		client.pendingRedraw = false;
	}
}

/*
 * Builds archives in memory with archive(...), fills them with sprite sets from spriteSet(...) and
 * font metrics, and checks that the many ModelLoader2 entry points decode them alike. Drawing goes
 * into a raster bound through Graphics2 and pixels are read back with at(...). Later tests cover
 * Plane binding and painting, the title flames and their palette fade, the minimap, item icons and
 * unloading.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Path;
import java.util.*;
import java.util.function.*;
import java.util.stream.IntStream;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Sprites, fonts, the raster, title flames, minimap, item icons, releasing art. */
class DrawingTest {
	/**
	 * Classes whose statics the tests assign; each test runs between a Statics snapshot of them
	 * and its restore.
	 */
	static final Class<?>[] TOUCHED = {Graphics2.class, Plane.class, ModelLoader2.class, Palette.class, Theme.class, Viewport.class,
			client.class, SpawnRegistry.class, ObjectDefinition2.class, UpdateThread.class, Environment.class, PixelRegion.class,
			SpriteLoader.class, Collision.class, CollisionMaps.class, ResourceBase.class, BoState.class, ClientState.class,
			GameState.class, ViewState.class, Entry.class, Frames.class, Timer.class, Assets.class, RenderState.class, FlagChecker.class,
			SpriteEffects.class, EventState.class, ResourceHolder.class, LayerStore.class, PaletteStore.class, GlyphStore.class,
			IconStore.class, ButtonStore.class, BackdropStore.class, TileStore.class, MarkerStore.class};
	/**
	 * Drawing leaves index 0 pixels unchanged, and the trailing black entry loads as 1, so only
	 * index 0 holds 0.
	 */
	static final int[] PALETTE = {0, 0xff0000, 0x00ff00, 0};
	/** Entries: offsetX, offsetY, width, height, order (0 rows, 1 columns), then the pixel bytes. */
	static final int[] ROWS = {1, 2, 3, 2, 0, 1, 0, 2, 2, 1, 3}, COLUMNS = {0, 0, 2, 2, 1, 1, 2, 3, 0};
	Statics saved;

	@BeforeEach
	void save() throws Exception {
		saved = Statics.save(TOUCHED);
	}

	@AfterEach
	void restore() throws Exception {
		saved.restore();
	}

	/** An archive in memory holding one group; file n is named "n". */
	static Archive archive(int group, String name, byte[]... files) throws IOException {
		// decodeIndex gets a count of 1, the group id, the name's String.hashCode, the file count
		// and then each file's id with the hash of its decimal name, which is how lookups such as
		// "i", "0" find the group and file.
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(index);
		out.writeShort(1);
		out.writeShort(group);
		out.writeInt(name.hashCode());
		out.writeShort(files.length);
		for (int file = 0; file < files.length; file++) {
			out.writeShort(file);
			out.writeInt(String.valueOf(file).hashCode());
		}
		// requestGroup does nothing; the group's files are placed by hand after decodeIndex.
		Archive archive = new Archive() {
			@Override
			void requestGroup(int id) {
			}
		};
		archive.decodeIndex(index.toByteArray());
		archive.files[group] = files;
		return archive;
	}

	/**
	 * Lays out what the loaders read: every entry's order byte and pixel bytes back to back, then
	 * palette colours from index 1 as a red byte and a green-blue short, then frame size, palette
	 * count, four short columns of offsetX, offsetY, width and height across all entries, and last
	 * the entry count.
	 */
	static byte[] spriteSet(int[] palette, int[]... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int[] entry : entries) {
			for (int index = 4; index < entry.length; index++) {
				out.write(entry[index]);
			}
		}
		for (int index = 1; index < palette.length; index++) {
			out.write(palette[index] >> 16);
			out.writeShort(palette[index]);
		}
		// Two shorts, frame width 6 then frame height 5, which every loaded sprite reports.
		out.writeInt(6 << 16 | 5);
		// Index 0 is not written, hence length - 1.
		out.write(palette.length - 1);
		for (int field = 0; field < 4; field++) {
			for (int[] entry : entries) {
				out.writeShort(entry[field]);
			}
		}
		out.writeShort(entries.length);
		return bytes.toByteArray();
	}

	/** Glyphs 'A' (2 x 3, one row down) and '1' (1 x 3); every advance 3, ascent 4. */
	static Archive glyphs() throws IOException {
		// Unset characters share one zeroed entry: a 0 x 0 glyph in row order with no pixel bytes;
		// the glyph palette holds the single colour 1.
		int[][] glyphs = new int[256][];
		Arrays.fill(glyphs, new int[5]);
		glyphs['A'] = new int[] {0, 1, 2, 3, 0, 1, 1, 1, 1, 1, 1};
		glyphs['1'] = new int[] {0, 0, 1, 3, 0, 1, 1, 1};
		return archive(0, "f", spriteSet(new int[] {0, 1}, glyphs));
	}

	static byte[] metrics() {
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, (byte) 3);
		metrics[256] = 4;
		return metrics;
	}

	static TaskPool font() throws IOException {
		return ModelLoader2.openFont(glyphs(), archive(0, "f", metrics()), "f", "0");
	}

	/** The pixels at the (x, y) pairs of a raster width wide. */
	static int[] at(int[] pixels, int width, int... points) {
		// Point k reads pixels[x + y * width]; at(screen, 765, 28, 109) reads index 28 + 109 * 765
		// = 83413.
		return IntStream.range(0, points.length / 2).map(point -> pixels[points[point * 2] + points[point * 2 + 1] * width]).toArray();
	}

	static int[] raster(int width, int height, int fill) {
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, fill);
		Graphics2.setRaster(pixels, width, height);
		return pixels;
	}

	@Test
	void indexedSpritesLoadFromAnArchiveAndDraw() throws IOException {
		Archive a = archive(3, "i", spriteSet(PALETTE, ROWS));
		for (Model m : List.of(ModelLoader2.loadModel(a, 3, 0), ModelLoader2.readModel(a, 3, 0), ModelLoader2.loadModelFromGroup(a, 3),
				ModelLoader2.modelByName(a, "i", "0"), ModelLoader2.getModelByName(a, "i", "0"), ModelLoader2.loadModels(a, "i", "0")[0],
				SpriteLoader.loadMapSprite(a, 3, 0, -1397967538), ObjectDefinition.loadCacheEntry(a, 3, 1065410193))) {
			assertArrayEquals(new int[] {6, 5, 1, 2, 3, 2}, new int[] {m.frameWidth, m.frameHeight, m.offsetX, m.offsetY, m.width, m.height});
			assertArrayEquals(new int[] {0, 0xff0000, 0x00ff00, 1}, m.palette);
			assertArrayEquals(new byte[] {1, 0, 2, 2, 1, 3}, m.indexedPixels);
		}
		Model m = ModelLoader2.loadModel(a, 3, 0);
		int[] pixels = raster(8, 8, 7);
		// Offsets (1, 2) put sprite row 0 at index 2 * 8 + 1 = 17: ff0000, then index 0 so 7
		// stays, then 00ff00; row 1 starts at 25 with 00ff00, ff0000 and palette entry 3, which is
		// 1.
		m.drawSprite(0, 0);
		assertArrayEquals(new int[] {7, 0xff0000, 7, 0x00ff00, 7, 7, 7, 7, 7, 0x00ff00, 0xff0000, 1, 7}, Arrays.copyOfRange(pixels, 16, 29));
		// Each channel moves by its amount and clamps to 0..255: index 0 gains red 10, ff0000
		// stays at red 255, 00ff00 loses all green (255 - 300) and becomes 0a0000, and 1 becomes
		// 0a0001.
		m.adjustColor(10, -300, 0);
		assertArrayEquals(new int[] {0x0a0000, 0xff0000, 0x0a0000, 0x0a0001}, m.palette);
		// The sprite now fills its 6 x 5 frame at offset 0; old row 0 starts at 2 * 6 + 1 = 13 and
		// old row 1 at 19, with zeros between.
		m.resizeBuffer();
		assertArrayEquals(new int[] {6, 5, 0, 0, 30}, new int[] {m.width, m.height, m.offsetX, m.offsetY, m.indexedPixels.length});
		assertArrayEquals(new byte[] {1, 0, 2, 0, 0, 0, 2, 1, 3}, Arrays.copyOfRange(m.indexedPixels, 13, 22));
	}

	@Test
	void spriteRulesColumnOrderPaletteTransparencyAndClip() throws IOException {
		ModelLoader2.unpackSprites(spriteSet(PALETTE, COLUMNS));
		assertArrayEquals(new byte[] {1, 3, 2, 0}, ModelLoader2.spritePixels[0]);
		assertArrayEquals(new int[] {0, 0xff0000, 0x00ff00, 1}, Theme.spritePalette);
		Model m = ModelLoader2.loadModel(archive(0, "r", spriteSet(PALETTE, ROWS)), 0, 0);
		for (Runnable draw : List.<Runnable>of(() -> m.drawSprite(-1, -2), () -> m.drawSpriteClipped(-1, -2), () -> m.drawSpriteAlpha(-1, -2))) {
			int[] pixels = raster(4, 4, 7);
			m.drawSprite(0, 10);
			m.drawSprite(10, 0);
			// Drawing at (-1, -2) puts the sprite origin at (0, 0); the clip from (1, 1) cuts off
			// row 0 and column 0, leaving ff0000 at index 5 and palette entry 3 (1) at index 6,
			// and all three draw methods must agree.
			Graphics2.setClip(1, 1, 3, 3);
			draw.run();
			assertArrayEquals(new int[] {7, 7, 7, 7, 7, 0xff0000, 1, 7, 7, 7, 7, 7, 7, 7, 7, 7}, pixels);
		}
	}

	@Test
	void trueColourSpritesExpandThePalette() throws IOException {
		Archive a = archive(1, "s", spriteSet(PALETTE, ROWS, COLUMNS));
		List<Sprite> first = new ArrayList<>(List.of(ModelLoader2.spriteByName(a, "s", "0"), ModelLoader2.getSpriteByName(a, "s", "0")));
		for (Sprite[] sprites : List.of(ModelLoader2.spritesByName(a, "s", "0"), ModelLoader2.loadSpritesByName(a, "s", "0"),
				ModelLoader2.getSpritesByName(a, "s", "0"), ModelLoader2.loadSprites(a, 1, 0), ModelLoader2.readSprites(a, 1, 0),
				ModelLoader2.getSprites(a, 1, 0), ModelLoader2.fetchSprites(a, 1, 0), ModelLoader2.loadFile(a, 1, 0) ? ModelLoader2.buildSprites() : null,
				ModelLoader2.tryLoadFile(a, 1, 0) ? ModelLoader2.allocateSprites() : null)) {
			assertEquals(2, sprites.length);
			// The column-order entry expands through the palette: bytes 1 3 2 0 give ff0000, 1,
			// 00ff00, 0.
			assertArrayEquals(new int[] {0xff0000, 1, 0x00ff00, 0}, sprites[1].pixels);
			first.add(sprites[0]);
		}
		// These builders take no arguments and build from what the preceding loadFile call set up,
		// so loadFile runs before each.
		for (Supplier<Sprite> build : List.<Supplier<Sprite>>of(ModelLoader2::firstSprite, ModelLoader2::createSprite, ModelLoader2::buildSprite)) {
			assertTrue(ModelLoader2.loadFile(a, 1, 0));
			first.add(build.get());
		}
		for (Sprite s : first) {
			assertArrayEquals(new int[] {6, 5, 1, 2, 3, 2}, new int[] {s.frameWidth, s.frameHeight, s.offsetX, s.offsetY, s.width, s.height});
			assertArrayEquals(new int[] {0xff0000, 0, 0x00ff00, 0x00ff00, 0xff0000, 1}, s.pixels);
		}
		// Group 0 is absent from this archive, so the result is null.
		assertNull(ModelLoader2.loadSprites(a, 0, 0));
	}

	static int[] text(TaskPool font, String text, int x, int shadow) {
		int[] pixels = raster(10, 8, 0);
		font.drawText(text, x, 5, 0xff, shadow);
		return pixels;
	}

	@Test
	void fontsLoadAndDrawTextWithColourTags() throws IOException {
		Archive g = glyphs(), d = archive(0, "f", metrics());
		int[] expected = new int[80];
		// 'A' sits at x 1 and, after two advances of 3, x 7, with rows from 5 - 4 + offsetY, so
		// rows 2 to 4; '1' sits at x 4 in ff0000 on rows 1 to 3. The col tags take no width.
		for (int row = 2; row < 5; row++) {
			expected[1 + row * 10] = expected[2 + row * 10] = expected[7 + row * 10] = expected[8 + row * 10] = 0xff;
			expected[4 + (row - 1) * 10] = 0xff0000;
		}
		List<TaskPool> fonts = new ArrayList<>(List.of(ModelLoader2.openFont(g, d, "f", "0"), ModelLoader2.loadFont(g, d, "f", "0"),
				ModelLoader2.getFont(g, d, "f", "0"), ModelLoader2.loadFontFile(g, d, 0, 0), ModelLoader2.readFontFile(g, d, 0, 0)));
		// Again loadFile supplies the glyphs and only the metrics bytes are passed.
		for (Function<byte[], TaskPool> build : List.<Function<byte[], TaskPool>>of(ModelLoader2::createFont, ModelLoader2::buildFont, ModelLoader2::newFont, ModelLoader2::toFont)) {
			assertTrue(ModelLoader2.loadFile(g, 0, 0));
			fonts.add(build.apply(metrics()));
		}
		for (TaskPool font : fonts) {
			assertArrayEquals(expected, text(font, "A<col=ff0000>1</col>A", 1, -1));
		}
	}

	@Test
	void glyphsAreClippedAndShadowed() throws IOException {
		TaskPool font = font();
		// The shadow is offset one pixel right and down: (1, 2) has only the glyph's 0xff and (3,
		// 5) only the shadow colour.
		int[] shadowed = text(font, "A", 1, 0x123456);
		assertArrayEquals(new int[] {0xff, 0x123456}, new int[] {shadowed[21], shadowed[53]});
		// At x 9 only the glyph's first column fits the 10-pixel width, three pixels, and nothing
		// wraps to x 0 of the next row; at x -20 nothing is drawn.
		int[] edge = text(font, "A", 9, -1);
		assertEquals(3, Arrays.stream(edge).filter(pixel -> pixel != 0).count());
		assertEquals(0, edge[30]);
		assertEquals(0, Arrays.stream(text(font, "A", -20, -1)).sum());
		int[] pixels = raster(10, 8, 0);
		// The clip starts at x 2 and stops before row 3, so of the glyph's columns 1-2 and rows
		// 2-4 only (2, 2), index 22, remains.
		Graphics2.setClip(2, 0, 10, 3);
		font.drawText("A", 1, 5, 0xff, -1);
		int[] expected = new int[80];
		expected[22] = 0xff;
		assertArrayEquals(expected, pixels);
	}

	@Test
	void planeDrawsItsRasterOntoTheWindow() {
		assertSame(Plane.createSized(4, 3, null).pixels, Graphics2.pixels);
		assertSame(Plane.createScaled(4, 3, null).pixels, Graphics2.pixels);
		assertSame(Plane.createPlain(4, 3, null).pixels, Graphics2.pixels);
		Plane plane = Plane.createBuffered(4, 3, null), other = Plane.createPlain(2, 2, null);
		// Binding another plane and narrowing the clip first shows that each call rebinds plane
		// and resets stride, height and clip to its full 4 x 3.
		for (Runnable bind : List.<Runnable>of(() -> plane.flushPixels(0), plane::flushBuffer, plane::updateBuffer, plane::refreshPixels, plane::drawPixels)) {
			other.flushPixels(0);
			Graphics2.setClip(1, 1, 2, 2);
			bind.run();
			assertSame(plane.pixels, Graphics2.pixels);
			assertArrayEquals(new int[] {4, 3, 0, 0, 4, 3}, new int[] {Graphics2.stride, Graphics2.height, Graphics2.clipLeft, Graphics2.clipTop, Graphics2.clipRight, Graphics2.clipBottom});
		}
		Graphics2.pixels[5] = 0xff0000;
		Graphics2.pixels[11] = 0x00ff00;
		BufferedImage window = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), part = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		new CanvasWrapper(new Component() {
			@Override
			public void paint(Graphics graphics) {
				plane.render(graphics, 0, 0, 0);
			}
		}).paint(window.getGraphics());
		// drawScaled at (0, 0, 2, 2) shows the red pixel at (1, 1) of part but leaves (3, 2)
		// black, while window got the whole plane.
		plane.drawScaled(part.getGraphics(), 0, 0, 2, 2, 0);
		assertArrayEquals(new int[] {0xff0000, 0x00ff00, 0xff0000, 0}, new int[] {window.getRGB(1, 1) & 0xffffff, window.getRGB(3, 2) & 0xffffff,
				part.getRGB(1, 1) & 0xffffff, part.getRGB(3, 2) & 0xffffff});
	}

	static int[] titleScreen() {
		// Each test starts from the same state: both backdrop bands 0x202020, a zeroed flame grid
		// 128 wide, zeroed curve and lookup, and no fade.
		Plane.instance = Plane.createBuffered(765, 503, null);
		SpriteLoader.titleLeft = new Canvas2(128, 265);
		Viewport.titleRight = new Canvas2(383, 265);
		Arrays.fill(SpriteLoader.titleLeft.pixels, 0x202020);
		Arrays.fill(Viewport.titleRight.pixels, 0x202020);
		PixelRegion.lookup = new int[256];
		Environment.flames = new int[128 * 256];
		Environment.curve = new int[256];
		Environment.fadeUp = Environment.fadeDown = 0;
		return Plane.instance.pixels;
	}

	@Test
	void titleFlamesRiseAndBlendIntoBothBands() {
		int[] screen = titleScreen();
		// One full flame at grid column 50, row 100 shows on screen row 109 at x 28 in the left
		// band and x 711 in the right, blended at 255; x 27 keeps the backdrop.
		Environment.flames[100 * 128 + 50] = 255;
		GameCache.applyPaletteFade((byte) 0);
		int flame = ColorMath.blend(0x202020, Ticker.redFlamePalette[255], 255, (byte) 0);
		assertArrayEquals(new int[] {flame, flame, 0x202020}, at(screen, 765, 28, 109, 711, 109, 27, 109));
		// After thirty updates some pixel of screen row 262 between x 0 and 105 has changed, and
		// one more update changes the screen again.
		for (int cycle = 0; cycle < 30; cycle++) {
			Environment.update();
		}
		GameCache.applyPaletteFade((byte) 0);
		int[] first = screen.clone();
		assertTrue(Arrays.stream(first, 262 * 765, 262 * 765 + 106).anyMatch(pixel -> pixel != 0x202020));
		Environment.update();
		GameCache.applyPaletteFade((byte) 0);
		assertFalse(Arrays.equals(first, screen));
	}

	@Test
	void flamePaletteFadesInThreeStagesAndTheCurveIndents() {
		int[] screen = titleScreen();
		// Positive fades use fadeUp with the green palette, negative ones fadeDown with
		// FixedPalette.colors. Above 768 lookup[200] is red[200] blended with the middle colour at
		// 224, above 256 it is the middle colour, and otherwise the middle colour blended with red
		// at 156.
		for (int fade : new int[] {800, 500, 100, -800, -500, -100}) {
			int[] middle = fade > 0 ? ViewportBuffer.greenFlamePalette : FixedPalette.colors;
			Environment.fadeUp = fade > 0 ? fade * -1595433753 : 0;
			Environment.fadeDown = fade < 0 ? -fade * 872686795 : 0;
			GameCache.applyPaletteFade((byte) 0);
			int target = Ticker.redFlamePalette[200], stage = Math.abs(fade);
			assertEquals(stage > 768 ? ColorMath.blend(target, middle[200], 224, (byte) 0) : stage > 256 ? middle[200] : ColorMath.blend(middle[200], target, 156, (byte) 0),
					PixelRegion.lookup[200]);
		}
		// With curve[129] at 40, flame row 128 appears on screen row 137 with the 255 value at x 0
		// and column 0's value 128 at x 680, while x 661 keeps the backdrop.
		Environment.curve[129] = 40;
		Environment.flames[128 * 128 + 41] = 255;
		Environment.flames[128 * 128] = 128;
		GameCache.applyPaletteFade((byte) 0);
		assertArrayEquals(new int[] {ColorMath.blend(0x202020, PixelRegion.lookup[255], 255, (byte) 0), ColorMath.blend(0x202020, PixelRegion.lookup[128], 128, (byte) 0),
				0x202020}, at(screen, 765, 0, 137, 680, 137, 661, 137));
	}

	static int cell(int tileX, int tileY) {
		// Each tile is 4 x 4 minimap pixels after a 48-pixel margin, with tile y flipped so 103 is
		// the top; cell(0, 5) = 48 + (48 + 98 * 4) * 512.
		return 48 + tileX * 4 + (48 + (103 - tileY) * 4) * 512;
	}

	@Test
	void minimapPaintsTilesWallsAndMarkers() throws IOException {
		byte[][] locations = new byte[9][];
		Arrays.fill(locations, new byte[] {0});
		locations[5] = new byte[] {5, 0, 5, 0};
		locations[7] = new byte[] {5, 0, 22, 0};
		client.configArchive = archive(6, "l", locations);
		ObjectDefinition2.cache = new LruCache(64);
		Collision.tileFlags = new byte[4][104][104];
		Collision.tileFlags[0][20][20] = 16;
		Collision.tileFlags[1][50][50] = 8;
		SceneNode scene = CollisionMaps.scene = new SceneNode();
		scene.add(SceneNode.OBJECT, 0, 30, 40, 7 << 14, 0);
		scene.add(SceneNode.OBJECT, 0, 60, 60, 5 << 14, 0);
		scene.add(SceneNode.OBJECT, 1, 50, 50, 6 << 14, 0);
		scene.add(SceneNode.WALL, 0, 10, 10, 8 << 14, 0);
		client.collisionMaps = new FloorLayer[] {new FloorLayer(104, 104)};
		ResourceBase.minimap = new Canvas2(512, 512);
		Model[] names = BoState.markerIcons = new Model[100];
		names[5] = new Model();
		names[22] = new Model();
		client.markTypes = new Model[1000];
		client.markX = new int[1000];
		client.markY = new int[1000];
		Plane.currentPlane = 0;
		Plane.instance = Plane.createBuffered(8, 8, null);
		ScenePathFinder.drawMinimap(0, 1731902799);
		int[] map = ResourceBase.minimap.pixels;
		// Tile (5, 5) and the wall tile's second column show 0x2f5f2f, object tiles (30, 40) and
		// (50, 50), the latter on level 1, show 0x404040, and tile (20, 20) with flag 16 and tile
		// (0, 5) stay 0.
		assertArrayEquals(new int[] {0x2f5f2f, 0x404040, 0x404040, 0, 0, 0x2f5f2f},
				new int[] {map[cell(5, 5) + 3 + 3 * 512], map[cell(30, 40)], map[cell(50, 50)], map[cell(20, 20)], map[cell(0, 5)], map[cell(10, 10) + 1]});
		// The wall paints the first pixel column of tile (10, 10), rows 0 to 3, with every channel
		// between 228 and 247.
		for (int step = 0; step < 12; step++) {
			int channel = map[cell(10, 10) + step / 3 * 512] >> step % 3 * 8 & 0xff;
			assertTrue(channel >= 228 && channel <= 247);
		}
		assertEquals(2, client.markCount * -1686910555);
		// Markers come in placement order: icon 22 for object 7 exactly at (30, 40), then icon 5
		// for object 5 within 3 of (60, 60).
		assertArrayEquals(new Object[] {names[22], 30, 40, names[5]}, new Object[] {client.markTypes[0], client.markX[0], client.markY[0], client.markTypes[1]});
		assertTrue(Math.abs(client.markX[1] - 60) <= 3 && Math.abs(client.markY[1] - 60) <= 3);
		assertSame(Plane.instance.pixels, Graphics2.pixels);
	}

	@Test
	void itemIconsDrawTheModelTintsAndCount() throws IOException {
		client.configArchive = archive(10, "i", new byte[] {1, 0, 10, 0, 8, 0x33, 0x66, (byte) 0xcc, 11, 100, 0, 1, 0, 5, 0},
				new byte[] {1, 0, 20, 0, 20, (byte) 0xcc, 0, 0, 0}, new byte[] {1, 0, 4, 0, 4, 0, 0, 9, 97, 0, 0, 98, 0, 1, 0});
		SpawnRegistry.definitionCache = new LruCache(64);
		SpawnRegistry.spriteCache = new LruCache(100);
		UpdateThread.amountFont = font();
		int[] pixels = raster(10, 10, 0), clip = new int[4];
		// buildSprite draws into its own 36-pixel-wide canvas, and the caller's raster and this
		// clip must be back in place afterwards.
		Graphics2.setClip(1, 2, 5, 6);
		Canvas2 icon = Renderer.buildSprite(0, 1, 0, 0, false, 0);
		assertArrayEquals(new int[] {0x3366cc, 0x3366cc, 0, 0xffff00, 1}, at(icon.pixels, 36, 11, 12, 20, 19, 10, 16, 0, 5, 1, 8));
		assertSame(icon, Renderer.buildSprite(0, 1, 0, 0, false, 0));
		Graphics2.saveClip(clip);
		assertArrayEquals(new int[] {1, 2, 5, 6}, clip);
		assertSame(pixels, Graphics2.pixels);
		assertEquals(0xcc0000, Renderer.buildSprite(0, 10, 0, 0, false, 0).pixels[6 + 6 * 36]);
		assertArrayEquals(new int[] {1, 0xffffff, 0x00ff00}, at(Renderer.buildSprite(0, 2, 2, 0x00ff00, false, 0).pixels, 36, 10, 16, 9, 16, 21, 22));
		// With the last flag true every call builds a new canvas, and the pixel at (0, 5) that is
		// yellow in the first icon stays 0.
		Canvas2 inventory = Renderer.buildSprite(0, 1, 0, 0, true, 0);
		assertNotSame(inventory, Renderer.buildSprite(0, 1, 0, 0, true, 0));
		assertEquals(0, inventory.pixels[5 * 36]);
		assertArrayEquals(new int[] {0xcc0000, 1}, at(Renderer.buildSprite(2, 1, 0, 0, false, 0).pixels, 36, 16, 16, 5, 16));
		assertNull(Renderer.buildSprite(3, 1, 0, 0, false, 0));
	}

	@Test
	void releasingArtDropsWhatItHolds(@TempDir Path folder) throws IOException {
		// Argument 2 releases nothing; with 0 and selectionCount set, the background and glyph
		// store are dropped, resourcesLoaded is cleared and mode becomes 2.
		ClientState.resourcesLoaded = true;
		ResourceHolder.background = new Model();
		GlyphStore.glyphs = new TaskPool(metrics());
		client.selectionCount = 868300237;
		Camera.clearSelection((byte) 2);
		assertNotNull(ResourceHolder.background);
		Camera.clearSelection((byte) 0);
		assertArrayEquals(new Object[] {null, null, false, 2}, new Object[] {ResourceHolder.background, GlyphStore.glyphs, ClientState.resourcesLoaded, GameState.mode});
		// With no count but a held selection, mode becomes 40 and the selection moves to
		// previousSelection.
		client.selectionCount = 0;
		Object selection = client.selection = new Object();
		Camera.clearSelection((byte) 0);
		assertArrayEquals(new Object[] {40, selection, null}, new Object[] {GameState.mode, ViewState.previousSelection, client.selection});

		// unloadScene must close this file-backed stream, empty the mixer, clear the defaults
		// cache, zero the collision flags, return the entry's two handles to Frames.pool.free in
		// order and empty Entry.nodes.
		BufferedFile stream = client.activeStream = new BufferedFile(new MapData(folder.resolve("scene").toFile(), "rw", 100), 0, 0);
		FlagChecker.mixer = new BufferedPlayer();
		FlagChecker.mixer.add(new AnimatedSprite(new byte[4], 256));
		Assets.defaults = new LruCache(4);
		Assets.defaults.put(new Definable(), 1);
		client.collisionMaps = new FloorLayer[] {new FloorLayer(1, 1), new FloorLayer(1, 1), new FloorLayer(1, 1), new FloorLayer(2, 2)};
		client.collisionMaps[3].flags[1][1] = 5;
		Entry.nodes = new Lock();
		Frames.pool = new Frames();
		Entry entry = new Entry();
		int[] handle = entry.handle = new int[1], altHandle = entry.altHandle = new int[2];
		Entry.nodes.addLast(entry);
		client.loadDone = true;
		ModelLoader2.unloadScene(-1545058475);
		assertFalse(stream.file.file.getChannel().isOpen());
		assertTrue(FlagChecker.mixer.streams.isEmpty());
		assertArrayEquals(new Object[] {null, null, 0, -1, 2, 10, false, List.of(handle, altHandle), null, null, null},
				new Object[] {client.activeStream, Assets.defaults.get(1), client.collisionMaps[3].flags[1][1], client.currentTrack * -1075990535,
						GameState.mode, Timer.cyclesLeft, client.loadDone, Frames.pool.free, entry.handle, entry.altHandle, Entry.nodes.first()});
	}
}
